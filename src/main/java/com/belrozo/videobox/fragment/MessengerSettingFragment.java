/*
 * Shows the messenger settings screen, as a dialog or inside a host activity, and keeps its check
 * boxes in step with values stored through PTSettingHelper. onCreateView inflates the layout,
 * caches its views and routes their clicks to onClick. onResume reads each setting back in, and
 * refreshMessengerOptions redraws the link-preview and reminder rows from the stored reminder
 * mode. Each toggle saves the inverse of the box's shown state and then sets the box from the
 * value read back, so the screen shows what was stored rather than what was clicked. Reminder-mode
 * changes do nothing when the messenger is absent, and show a toast instead of saving when its
 * connection or the data network is down.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.AddrBookSettingActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.videomeetings.R;

public class MessengerSettingFragment extends ZMDialogFragment implements View.OnClickListener {
    private static final int REQUEST_CODE = 100;
    /**
     * The check boxes show state, while the Option and panel views are the clickable rows around
     * them; the address-book and add-on boxes are the exceptions and take their clicks directly.
     */
    private CheckedTextView addrBookCheck;
    private CheckedTextView alertImMsgCheck;
    private View alertImMsgOption;
    private View alertImMsgPanel;
    private View alertOptionDescription;
    private View alertOptionsPanel;
    private CheckedTextView alertSoundCheck;
    private View alertSoundOption;
    private CheckedTextView alertVibrateCheck;
    private View alertVibrateOption;
    private Button backButton;
    private CheckedTextView disableAddonCheck;
    private View disableAddonOption;
    private View idleNotificationImage;
    private View idleNotificationPanel;
    private View instantNotificationImage;
    private View instantNotificationPanel;
    private View linkPreviewOption;
    private CheckedTextView linkPreviewCheck;

    private View notificationPanel;

    private CheckedTextView showOfflineBuddiesCheck;

    private View showOfflineBuddiesOption;

    /**
     * Opens this screen through SimpleActivity with an empty argument bundle; a null fragment is
     * ignored and nothing opens.
     */
    private static void show(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle bundle = new Bundle();
        SimpleActivity.show(fragment, MessengerSettingFragment.class.getName(), bundle, 0, 3, false, 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means no layout params from a container are applied to the
        // root; the fragment manager attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.zm_setting_messenger, null);
        this.backButton = inflate.findViewById(R.id.btnBack);
        this.alertImMsgCheck = inflate.findViewById(R.id.chkAlertImMsg);
        this.addrBookCheck = inflate.findViewById(R.id.chkEnableAddrBook);
        this.showOfflineBuddiesCheck = inflate.findViewById(R.id.chkShowOfflineBuddies);
        this.alertSoundCheck = inflate.findViewById(R.id.chkAlertSound);
        this.alertVibrateCheck = inflate.findViewById(R.id.chkAlertVibrate);
        this.disableAddonCheck = inflate.findViewById(R.id.chkDisableAddonNotification);
        this.alertOptionsPanel = inflate.findViewById(R.id.panelAlertOptions);
        this.showOfflineBuddiesOption = inflate.findViewById(R.id.optionShowOfflineBuddies);
        this.alertImMsgOption = inflate.findViewById(R.id.optionAlertImMsg);
        this.alertSoundOption = inflate.findViewById(R.id.optionAlertSound);
        this.alertVibrateOption = inflate.findViewById(R.id.optionAlertVibrate);
        this.alertImMsgPanel = inflate.findViewById(R.id.panelAlertImMsg);
        this.alertOptionDescription = inflate.findViewById(R.id.txtAlertOptionDes);
        this.disableAddonOption = inflate.findViewById(R.id.optionDisableAddonNotification);
        this.linkPreviewOption = inflate.findViewById(R.id.optionShowLinkPreviewDetail);
        this.linkPreviewCheck = inflate.findViewById(R.id.chkShowLinkPreviewDetail);
        this.notificationPanel = inflate.findViewById(R.id.panelNotification);
        this.instantNotificationPanel = inflate.findViewById(R.id.panelNotificationInstant);
        this.instantNotificationImage = inflate.findViewById(R.id.imgNotificationInstant);
        this.idleNotificationPanel = inflate.findViewById(R.id.panelNotificationIdle);
        this.idleNotificationImage = inflate.findViewById(R.id.imgNotificationIdle);
        // Every listener is this fragment and onClick tells the sources apart by view id, so a new
        // clickable row needs both a listener here and a branch there.
        this.backButton.setOnClickListener(this);
        this.alertImMsgOption.setOnClickListener(this);
        this.addrBookCheck.setOnClickListener(this);
        this.showOfflineBuddiesOption.setOnClickListener(this);
        this.alertSoundOption.setOnClickListener(this);
        this.alertVibrateOption.setOnClickListener(this);
        this.disableAddonCheck.setOnClickListener(this);
        this.instantNotificationPanel.setOnClickListener(this);
        this.idleNotificationPanel.setOnClickListener(this);
        this.linkPreviewOption.setOnClickListener(this);
        return inflate;
    }

    private void refreshMessengerOptions() {
        // Without a messenger every view is left as it was, including the alert box and both
        // reminder images.
        if (PTApp.getInstance().getZoomMessenger() == null) {
            return;
        }
        // The link-preview row is hidden when there is no messenger or the chat option reads 2,
        // and shown otherwise.
        if (!PTApp.getInstance().hasMessenger() || PTApp.getInstance().getZoomMessenger().imChatGetOption() == 2) {
            this.linkPreviewOption.setVisibility(View.GONE);
        } else {
            this.linkPreviewOption.setVisibility(View.VISIBLE);
        }
        this.linkPreviewCheck.setChecked(isLinkPreviewEnabled());
        // The stored reminder mode: 2 checks the alert box, 4 and 5 mark the instant and idle rows.
        int mode = PTSettingHelper.getShowChatMessageReminder();
        this.alertImMsgCheck.setChecked(mode == 2);
        // The mode holds one value, so at most one of the two images is visible; a mode of 2
        // checks the alert box and hides both images.
        this.instantNotificationImage.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        this.idleNotificationImage.setVisibility(mode == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves the flag, sets the box from the value read back, then asks the buddy sync instance for
     * a buddy list update.
     */
    private void setShowOfflineBuddies(boolean show) {
        PTSettingHelper.saveShowOfflineBuddies(show);
        this.showOfflineBuddiesCheck.setChecked(PTSettingHelper.getShowOfflineBuddies());
        ZMBuddySyncInstance.getInsatance().requestBuddyListUpdate();
    }

    /**
     * Reads true when the setting helper is absent, so the box shows checked even though nothing
     * was read from storage.
     */
    private static boolean isPlayAlertSound() {
        return PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertSound() : true;
    }

    /**
     * With no setting helper the save is skipped and the box is forced to true; the same pattern
     * holds for vibrate and link preview below.
     */
    private void setAlertSound(boolean enabled) {
        if (PTApp.getInstance().getSettingHelper() != null) {
            PTSettingHelper.savePlayAlertSound(enabled);
        }
        this.alertSoundCheck.setChecked(PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertSound() : true);
    }

    private static boolean isPlayAlertVibrate() {
        return PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertVibrate() : true;
    }

    private void setLinkPreview(boolean enabled) {
        if (PTApp.getInstance().getSettingHelper() != null) {
            PTSettingHelper.saveImLlinkPreviewDescription(enabled);
        }
        this.linkPreviewCheck.setChecked(isLinkPreviewEnabled());
    }

    private static boolean isLinkPreviewEnabled() {
        return PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.isImLlinkPreviewDescription() : true;
    }

    private void setAlertVibrate(boolean enabled) {
        if (PTApp.getInstance().getSettingHelper() != null) {
            PTSettingHelper.savePlayAlertVibrate(enabled);
        }
        this.alertVibrateCheck.setChecked(PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertVibrate() : true);
    }

    private void showNetworkError() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // No toast is shown once the fragment is detached.
        Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The address-book box mirrors whether a phone number is registered; clicking it opens the
        // address-book screen instead of toggling, and this read on resume shows the result.
        this.addrBookCheck.setChecked(PTApp.getInstance().isPhoneNumberRegistered());
        this.alertSoundCheck.setChecked(isPlayAlertSound());
        this.alertVibrateCheck.setChecked(isPlayAlertVibrate());
        this.showOfflineBuddiesCheck.setChecked(PTSettingHelper.getShowOfflineBuddies());
        // Runs last, after the simple boxes, and may return early when the messenger is absent.
        refreshMessengerOptions();
    }

    private static boolean isPhoneRegistered() {
        return PTApp.getInstance().isPhoneNumberRegistered();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            if (getShowsDialog()) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.optionAlertImMsg) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                // Both the messenger connection and the device data network must be up before
                // anything is saved.
                if (zoomMessenger.isConnectionGood() && ZmNetworkUtils.hasDataNetwork(getActivity())) {
                    // Example: when blockAll_Get() returns 2 the stored mode becomes 5, which
                    // marks the idle row; any other value stores 2, which checks the alert box.
                    PTSettingHelper.saveShowChatMessageReminder(zoomMessenger.blockAll_Get() == 2 ? 5 : 2);
                    refreshMessengerOptions();
                } else {
                    showNetworkError();
                }
            }
        } else if (id == R.id.chkEnableAddrBook) {
            AddrBookSettingActivity.show(MessengerSettingFragment.this);
        } else if (id == R.id.optionShowOfflineBuddies) {
            // Inverts the box's shown state, not a freshly read stored one; the box is then set
            // from the stored value read back.
            PTSettingHelper.saveShowOfflineBuddies(!this.showOfflineBuddiesCheck.isChecked());
            this.showOfflineBuddiesCheck.setChecked(PTSettingHelper.getShowOfflineBuddies());
            ZMBuddySyncInstance.getInsatance().requestBuddyListUpdate();
        } else if (id == R.id.optionAlertSound) {
            boolean playSound = !this.alertSoundCheck.isChecked();
            // Without a setting helper nothing is saved and the box is set to true, so a click on
            // either a checked or an unchecked box leaves it checked.
            if (PTApp.getInstance().getSettingHelper() != null) {
                PTSettingHelper.savePlayAlertSound(playSound);
            }
            this.alertSoundCheck.setChecked(PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertSound() : true);
        } else if (id == R.id.optionAlertVibrate) {
            boolean vibrate = !this.alertVibrateCheck.isChecked();
            if (PTApp.getInstance().getSettingHelper() != null) {
                PTSettingHelper.savePlayAlertVibrate(vibrate);
            }
            this.alertVibrateCheck.setChecked(PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertVibrate() : true);
        } else if (id != R.id.chkDisableAddonNotification) {
            if (id == R.id.panelNotificationInstant) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger != null) {
                    if (zoomMessenger.isConnectionGood() && ZmNetworkUtils.hasDataNetwork(getActivity())) {
                        // Stores mode 4, which marks the instant row; refreshMessengerOptions then
                        // hides the idle image and unchecks the alert box.
                        PTSettingHelper.saveShowChatMessageReminder(4);
                        refreshMessengerOptions();
                    } else {
                        showNetworkError();
                    }
                }
            } else if (id == R.id.panelNotificationIdle) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger != null) {
                    if (zoomMessenger.isConnectionGood() && ZmNetworkUtils.hasDataNetwork(getActivity())) {
                        // Stores mode 5, which marks the idle row and hides the instant image on
                        // refresh.
                        PTSettingHelper.saveShowChatMessageReminder(5);
                        refreshMessengerOptions();
                    } else {
                        showNetworkError();
                    }
                }
            } else if (id == R.id.optionShowLinkPreviewDetail) {
                // Same invert-then-read-back steps as the sound and vibrate branches; with no
                // setting helper the box ends checked.
                boolean showDetail = !this.linkPreviewCheck.isChecked();
                if (PTApp.getInstance().getSettingHelper() != null) {
                    PTSettingHelper.saveImLlinkPreviewDescription(showDetail);
                }
                this.linkPreviewCheck.setChecked(isLinkPreviewEnabled());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs the same steps as the link-preview branch of onClick.
     */
    private void toggleLinkPreview() {
        boolean showDetail = !this.linkPreviewCheck.isChecked();
        if (PTApp.getInstance().getSettingHelper() != null) {
            PTSettingHelper.saveImLlinkPreviewDescription(showDetail);
        }
        this.linkPreviewCheck.setChecked(isLinkPreviewEnabled());
    }

    /**
     * Runs the same steps as the instant-panel branch of onClick: nothing without a messenger, a
     * toast when offline, otherwise mode 4.
     */
    private void setInstantNotification() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (zoomMessenger.isConnectionGood() && ZmNetworkUtils.hasDataNetwork(getActivity())) {
            PTSettingHelper.saveShowChatMessageReminder(4);
            refreshMessengerOptions();
            return;
        }
        showNetworkError();
    }

    /**
     * Runs the same steps as the idle-panel branch of onClick, storing mode 5 when online.
     */
    private void setIdleNotification() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (zoomMessenger.isConnectionGood() && ZmNetworkUtils.hasDataNetwork(getActivity())) {
            PTSettingHelper.saveShowChatMessageReminder(5);
            refreshMessengerOptions();
            return;
        }
        showNetworkError();
    }

    /**
     * Closes the screen the way the back branch does, dismissing a dialog or finishing a
     * still-attached host activity.
     */
    private void dismissOrFinish() {
        if (getShowsDialog()) {
            dismiss();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Runs the same steps as the alert-message branch of onClick, choosing 5 or 2 from
     * blockAll_Get().
     */
    private void toggleNotificationMode() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (zoomMessenger.isConnectionGood() && ZmNetworkUtils.hasDataNetwork(getActivity())) {
            PTSettingHelper.saveShowChatMessageReminder(zoomMessenger.blockAll_Get() == 2 ? 5 : 2);
            refreshMessengerOptions();
            return;
        }
        showNetworkError();
    }

    private void openAddrBookSettings() {
        AddrBookSettingActivity.show(this);
    }

    /**
     * Runs the same steps as the offline-buddies branch of onClick, including the buddy list
     * update request.
     */
    private void toggleShowOfflineBuddies() {
        PTSettingHelper.saveShowOfflineBuddies(!this.showOfflineBuddiesCheck.isChecked());
        this.showOfflineBuddiesCheck.setChecked(PTSettingHelper.getShowOfflineBuddies());
        ZMBuddySyncInstance.getInsatance().requestBuddyListUpdate();
    }

    /**
     * Runs the same steps as the alert-sound branch of onClick.
     */
    private void toggleAlertSound() {
        boolean playSound = !this.alertSoundCheck.isChecked();
        if (PTApp.getInstance().getSettingHelper() != null) {
            PTSettingHelper.savePlayAlertSound(playSound);
        }
        this.alertSoundCheck.setChecked(PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertSound() : true);
    }

    /**
     * Runs the same steps as the alert-vibrate branch of onClick.
     */
    private void toggleAlertVibrate() {
        boolean vibrate = !this.alertVibrateCheck.isChecked();
        if (PTApp.getInstance().getSettingHelper() != null) {
            PTSettingHelper.savePlayAlertVibrate(vibrate);
        }
        this.alertVibrateCheck.setChecked(PTApp.getInstance().getSettingHelper() != null ? PTSettingHelper.getPlayAlertVibrate() : true);
    }
}
