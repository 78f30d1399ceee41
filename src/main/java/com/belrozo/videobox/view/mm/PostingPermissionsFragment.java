/*
 * Lets the user choose who may post in one group, identified by the group id in the fragment
 * arguments, and sends that choice to the messenger. On view creation it reads the group's
 * announce type and announcer JIDs, marks the matching panel and registers a group listener, which
 * onDestroyView removes again. A panel click or a contact-picker result calls
 * modifyGroupPermission, which resubmits the group's other properties unchanged along with the new
 * type, then shows a waiting dialog. The answer comes back as a group action, is queued as a
 * GroupActionResult and ends in onGroupPropertyResult, which closes the dialog and then either
 * reloads and redraws or shows an error toast.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.group.GroupMemberUtil;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

public class PostingPermissionsFragment extends ZMDialogFragment implements View.OnClickListener
{
    /**
     * Request code for the contact picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_SELECT_CONTACTS = 100;
    private static final String TAG = "bg";
    /**
     * Argument key written by start and read in onCreateView.
     */
    public static final String GROUP_ID = "group_id";
    private String groupId;
    /**
     * Kept so the dialog can still be dismissed when a lookup by its "WaitingDialog" tag finds
     * nothing.
     */
    ZMDialogFragment waitingDialog;
    /**
     * 0, 1 or 2, matching panelEveryOne, panelAdmin and panelAdminPlus. It stays 0 until
     * loadGroupSettings reads the group property, and clicks compare against it so the current
     * type is not sent again.
     */
    private int announceType;
    /**
     * JIDs of the people allowed to post under type 2. loadGroupSettings fills it from the group,
     * a picker result replaces it, and it serves both as the picker's preselection and as the list
     * sent with type 2.
     */
    private List<String> selectedJids;
    private ImageView everyoneImage;
    private ImageView adminImage;
    private ImageView adminPlusImage;
    private TextView specificNamesText;
    private View specificPeoplePanel;
    /**
     * Created once in the constructor so the same instance that onCreateView adds is the one
     * onDestroyView removes.
     */
    private ZoomMessengerUI.IZoomMessengerUIListener groupUiListener;
    
    public PostingPermissionsFragment() {
        this.selectedJids = new ArrayList<String>();
        this.groupUiListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
            @Override
            public void onGroupAction(final int n, final GroupAction groupAction, final String s) {
                PostingPermissionsFragment.this.handleGroupAction(n, groupAction);
            }
        };
    }
    
    private void handleGroupAction(final int n, final GroupAction groupAction) {
        // Actions for other groups are ignored. The action type is not checked, so any action on
        // this group leads to a reload.
        if (!ZmStringUtils.isSameString(groupAction.getGroupId(), this.groupId)) {
            return;
        }
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        // With no current user nothing is queued, and the waiting dialog stays open.
        if (zoomMessenger.getMyself() == null) {
            return;
        }
        final EventTaskManager eventTaskManager = this.getEventTaskManager();
        if (eventTaskManager != null) {
            // The result goes through the event task manager instead of calling
            // onGroupPropertyResult straight from the listener callback. If there is no manager,
            // the result is dropped.
            eventTaskManager.pushLater(new GroupActionResult(this, "GroupAction.GROUP_DESC", n, groupAction));
        }
    }
    
    private void onGroupPropertyResult(final int n) {
        final FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            // The tag lookup finds the dialog shown by showWaitingDialog even when the field no
            // longer refers to it.
            final ZMDialogFragment zmDialogFragment = (ZMDialogFragment)fragmentManager.findFragmentByTag("WaitingDialog");
            if (zmDialogFragment != null) {
                zmDialogFragment.dismissAllowingStateLoss();
            }
            else {
                final ZMDialogFragment waitingDialog = this.waitingDialog;
                if (waitingDialog != null) {
                    try {
                        waitingDialog.dismissAllowingStateLoss();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The field is cleared only when a fragment manager exists.
            this.waitingDialog = null;
        }
        // 0 means success: the group is read again so the check marks show the stored state rather
        // than only the click.
        if (n == 0) {
            this.loadGroupSettings();
            this.updatePermissionViews();
            return;
        }
        this.showSaveError(n);
    }
    
    final void showSaveError(final int n) {
        final Context activity = this.getActivity();
        if (activity == null) {
            return;
        }
        // Code 10 gives the disconnected toast. Every other nonzero code, including the 1 that
        // modifyGroupPermission passes on a local failure, gives the generic save-failure message.
        if (n == 10) {
            this.showDisconnectedToast();
        }
        else {
            Toast.makeText(activity, activity.getString(R.string.zm_mm_description_save_failure_msg_108993), Toast.LENGTH_LONG).show();
        }
    }
    
    private void showDisconnectedToast() {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
    }
    
    public static void start(final Fragment fragment, final String groupId) {
        final Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID, groupId);
        // Opens this fragment inside a SimpleActivity, with the group id as the only data passed.
        SimpleActivity.show(fragment, PostingPermissionsFragment.class.getName(), bundle, 0, 3, false, 0);
    }
    
    @Override
    public void onClick(final View view) {
        if (view == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        final int id = view.getId();
        if (id == R.id.btnBack) {
            this.closeFragment();
        }
        else if (id == R.id.panelEveryOne) {
            // Clicking the option that is already active sends nothing.
            if (this.announceType != 0) {
                this.modifyGroupPermission(0, null);
            }
        }
        else if (id == R.id.panelAdmin) {
            if (this.announceType != 1) {
                this.modifyGroupPermission(1, null);
            }
        }
        else if (id == R.id.panelAdminPlus) {
            if (this.announceType != 2) {
                this.modifyGroupPermission(2, null);
            }
            // The specific-people panel appears at once, before any result arrives; after a failed
            // save it stays visible until updatePermissionViews runs again.
            this.specificPeoplePanel.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.panelSpecificPeople) {
            final MMSelectContactsActivity.SelectContactsParamter selectContactsParamter = new MMSelectContactsActivity.SelectContactsParamter();
            // The picker gets a copy of the current JIDs as its preselection, and because
            // mableToDeselectPreSelected is true the user may remove them.
            selectContactsParamter.preSelectedItems = new ArrayList<>(this.selectedJids);
            selectContactsParamter.btnOkText = this.getString(R.string.zm_btn_save);
            selectContactsParamter.mFilterZoomRooms = true;
            selectContactsParamter.mableToDeselectPreSelected = true;
            selectContactsParamter.isContainsAllInGroup = false;
            selectContactsParamter.groupId = this.groupId;
            // The choice returns through onActivityResult with REQUEST_SELECT_CONTACTS.
            MMSelectContactsActivity.show(this, selectContactsParamter, REQUEST_SELECT_CONTACTS, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only an OK result for REQUEST_SELECT_CONTACTS is handled. A null intent or an empty
        // selection clears the JIDs, yet type 2 is still sent, with an empty list.
        if (requestCode == REQUEST_SELECT_CONTACTS && resultCode == Activity.RESULT_OK) {
            List list;
            if (intent == null) {
                list = null;
            }
            else {
                list = (List)intent.getSerializableExtra("selectedItems");
            }
            this.selectedJids.clear();
            if (!ZmCollectionsUtils.isListEmpty(list)) {
                // Each entry of "selectedItems" is read as an IMAddrBookItem and only its JID is
                // kept. For example, picking two contacts leaves exactly their two JIDs in
                // selectedJids, replacing the earlier ones.
                final Iterator<IMAddrBookItem> iterator = (Iterator<IMAddrBookItem>)list.iterator();
                while (iterator.hasNext()) {
                    this.selectedJids.add(iterator.next().getJid());
                }
            }
            // Type 2 is sent even when it is already active, because the list of people may have
            // changed.
            this.modifyGroupPermission(2, this.selectedJids);
        }
    }
    
    final void loadGroupSettings() {
        // Each early return leaves announceType and selectedJids as they were.
        if (ZmStringUtils.isEmptyOrNull(this.groupId)) {
            return;
        }
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomGroup group = zoomMessenger.getGroupById(this.groupId);
        if (group == null) {
            return;
        }
        final IMProtos.zGroupProperty groupProperty = group.getGroupProperty();
        if (groupProperty != null) {
            // A missing property keeps the previous announceType, but the announcer list below is
            // still reloaded.
            this.announceType = groupProperty.getAnnounceType();
        }
        final List<String> announcerJids = GroupMemberUtil.getAnnouncerJids(this.groupId);
        // Cleared before refilling so removed announcers do not linger; a null result from
        // GroupMemberUtil leaves the list empty.
        this.selectedJids.clear();
        if (announcerJids != null) {
            this.selectedJids.addAll(announcerJids);
        }
    }
    
    /**
     * An announceType outside 0–2 leaves every view as it was.
     */
    final void updatePermissionViews() {
        // Exactly one of the three check images ends up visible, and the specific-people panel
        // shows only for type 2.
        switch (this.announceType) {
            case 0:
                this.specificPeoplePanel.setVisibility(View.GONE);
                this.adminImage.setVisibility(View.GONE);
                this.adminPlusImage.setVisibility(View.GONE);
                this.everyoneImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.specificPeoplePanel.setVisibility(View.GONE);
                this.everyoneImage.setVisibility(View.GONE);
                this.adminImage.setVisibility(View.VISIBLE);
                this.adminPlusImage.setVisibility(View.GONE);
                break;
            case 2:
                this.specificPeoplePanel.setVisibility(View.VISIBLE);
                this.everyoneImage.setVisibility(View.GONE);
                this.adminImage.setVisibility(View.GONE);
                this.adminPlusImage.setVisibility(View.VISIBLE);
                // Names are refreshed only for type 2, since the panel is hidden otherwise.
                this.updateSpecificPeopleText();
                break;
        }
    }
    
    private void updateSpecificPeopleText() {
        if (!ZmCollectionsUtils.isListEmpty(this.selectedJids)) {
            final ArrayList<String> screenNames = new ArrayList<String>();
            for (final String s : this.selectedJids) {
                // JIDs with no matching buddy are skipped. With JIDs a and b where only a
                // resolves, only a's screen name is shown.
                final IMAddrBookItem buddyByJid = ZMBuddySyncInstance.getInsatance().getBuddyByJid(s);
                if (buddyByJid != null) {
                    screenNames.add(buddyByJid.getScreenName());
                }
            }
            // Names are joined with "," and no added space.
            this.specificNamesText.setText(ZmStringUtils.parseListAsStringWithSeperator(screenNames, ","));
        }
        else {
            // An empty selection shows the not-set hint.
            this.specificNamesText.setText(this.getString(R.string.zm_hintl_not_set));
        }
    }
    
    private void closeFragment() {
        this.finishFragment(true);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The views below must be found before loadGroupSettings and updatePermissionViews run,
        // because the latter writes to them.
        final View view = layoutInflater.inflate(R.layout.zm_posting_permissions, null);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Without the argument groupId stays null, and loadGroupSettings and
            // modifyGroupPermission then return early.
            this.groupId = arguments.getString(GROUP_ID);
        }
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        view.findViewById(R.id.panelEveryOne).setOnClickListener(this);
        view.findViewById(R.id.panelAdmin).setOnClickListener(this);
        view.findViewById(R.id.panelAdminPlus).setOnClickListener(this);
        this.everyoneImage = view.findViewById(R.id.imgEveryone);
        this.adminImage = view.findViewById(R.id.imgAdmin);
        this.adminPlusImage = view.findViewById(R.id.imgAdminPlus);
        this.specificNamesText = view.findViewById(R.id.txtSpecificNames);
        (this.specificPeoplePanel = view.findViewById(R.id.panelSpecificPeople)).setOnClickListener(this);
        // Paired with the removal in onDestroyView.
        ZoomMessengerUI.getInstance().addListener(this.groupUiListener);
        this.loadGroupSettings();
        this.updatePermissionViews();
        return view;
    }
    
    private void modifyGroupPermission(final int n, final List<String> list) {
        if (ZmStringUtils.isEmptyOrNull(this.groupId)) {
            return;
        }
        final ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        final ZoomGroup group = zoomMessenger.getGroupById(this.groupId);
        if (group == null) {
            return;
        }
        final IMProtos.zGroupProperty groupProperty = group.getGroupProperty();
        // Every other group property is copied from the current group, so only the posting type
        // and announcer list change. A missing property or a false return calls showSaveError(1),
        // which shows the generic toast, and no dialog is shown.
        if (groupProperty == null || !zoomMessenger.modifyGroupProperty(this.groupId, group.getGroupName(), group.getGroupDesc(), groupProperty.getIsPublic(), groupProperty.getIsRestrictSameOrg(), groupProperty.getIsNewMemberCanSeeMessageHistory(), groupProperty.getIsMuc(), groupProperty.getIsExternalUsersCanAddExternalUsers(), n, list)) {
            this.showSaveError(1);
            return;
        }
        // The dialog stays open until onGroupPropertyResult closes it.
        this.showWaitingDialog();
    }
    
    private void showWaitingDialog() {
        final FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        (this.waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting)).setCancelable(true);
        // "WaitingDialog" is the tag the dismiss code looks up.
        this.waitingDialog.show(fragmentManager, "WaitingDialog");
    }
    
    /**
     * Same dismissal steps as the start of onGroupPropertyResult: tag lookup first, then the
     * field.
     */
    private void dismissWaitingDialog() {
        final FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        final ZMDialogFragment zmDialogFragment = (ZMDialogFragment)fragmentManager.findFragmentByTag("WaitingDialog");
        if (zmDialogFragment != null) {
            zmDialogFragment.dismissAllowingStateLoss();
        }
        else {
            final ZMDialogFragment waitingDialog = this.waitingDialog;
            if (waitingDialog != null) {
                try {
                    waitingDialog.dismissAllowingStateLoss();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        this.waitingDialog = null;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here stops group actions from reaching a fragment whose views are
        // gone.
        ZoomMessengerUI.getInstance().removeListener(this.groupUiListener);
    }
    
    /**
     * The group action result queued by handleGroupAction; it runs when the screen can take it.
     */
    static final class GroupActionResult extends EventAction {
        /**
         * Holds the fragment until run is called.
         */
        final PostingPermissionsFragment fragment;
        final int result;
        final GroupAction groupAction;
        
        GroupActionResult(PostingPermissionsFragment fragment, String name, int result, GroupAction groupAction) {
            super(name);
            this.fragment = fragment;
            this.result = result;
            this.groupAction = groupAction;
        }
        
        @Override
        public final void run(IUIElement element) {
            // Hands on the result code; onGroupPropertyResult closes the dialog and then reloads
            // or reports the error.
            this.fragment.onGroupPropertyResult(this.result);
        }
    }
}
