/*
 * Shows a ringtone setting row, as a dialog or inside a host activity, and opens the ringtone
 * picker when that row is clicked. onCreateView inflates the layout, wires the back button and the
 * ringtone row to onClick, and asks the mainboard to load the ringtone when the board exists, is
 * initialized and the static check ZMRingtoneMgr.a() passes. Each time the screen resumes,
 * onResume fills in the row: it hides the category and description when there is no ringtone
 * manager, and otherwise shows the chosen ringtone's display name or a default label.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.common.ZMRingtoneMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class RingtoneSettingFragment extends ZMDialogFragment implements View.OnClickListener {
    private View backButton;
    private View ringtoneCategory;
    private TextView ringtoneDescription;
    private View ringtoneOption;
    private TextView ringtoneText;

    /**
     * Opens this screen through SimpleActivity with an empty argument bundle.
     */
    public static void show(Fragment fragment) {
        Bundle bundle = new Bundle();
        SimpleActivity.show(fragment, RingtoneSettingFragment.class.getName(), bundle, 0, 3, false, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_setting_general, null);
        this.backButton = view.findViewById(R.id.btnBack);
        this.ringtoneOption = view.findViewById(R.id.optionRingtone);
        this.ringtoneText = view.findViewById(R.id.txtRingtone);
        this.ringtoneCategory = view.findViewById(R.id.catRingtone);
        this.ringtoneDescription = view.findViewById(R.id.desRingtone);
        this.backButton.setOnClickListener(this);
        this.ringtoneOption.setOnClickListener(this);
        // All three conditions must hold; the null and initialized checks come first, so
        // loadPTRingtone is called only on an existing, initialized board.
        if (Mainboard.getMainboard() != null && Mainboard.getMainboard().isInitialized() && ZMRingtoneMgr.a()) {
            Mainboard.getMainboard().loadPTRingtone();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZMRingtoneMgr ringtoneMgr = PTApp.getInstance().getZMRingtoneMgr();
        // With no manager the rows are hidden and the label text is left as it was.
        if (ringtoneMgr == null) {
            this.ringtoneCategory.setVisibility(View.GONE);
            this.ringtoneDescription.setVisibility(View.GONE);
            return;
        }
        // Both rows are made visible again here, since an earlier resume with no manager may have
        // hidden them.
        this.ringtoneCategory.setVisibility(View.VISIBLE);
        this.ringtoneDescription.setVisibility(View.VISIBLE);
        // The manager is given the path from AppUtil.getDataPath(true, true) before the id is read
        // with c() and looked up with b().
        ringtoneMgr.a(AppUtil.getDataPath(true, true));
        String ringtoneId = ringtoneMgr.c();
        // A null or empty id, and an id for which b() returns null, both show the same default
        // label.
        if (TextUtils.isEmpty(ringtoneId)) {
            this.ringtoneText.setText(getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373));
            return;
        }
        PTAppProtos.RingtoneDataProto ringtoneData = ringtoneMgr.b(ringtoneId);
        if (ringtoneData == null) {
            this.ringtoneText.setText(getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373));
        } else {
            this.ringtoneText.setText(ringtoneData.getDisplayName());
        }
    }

    /**
     * Runs the same steps as onResume, without the call to super.
     */
    private void refreshRingtone() {
        ZMRingtoneMgr ringtoneMgr = PTApp.getInstance().getZMRingtoneMgr();
        if (ringtoneMgr == null) {
            this.ringtoneCategory.setVisibility(View.GONE);
            this.ringtoneDescription.setVisibility(View.GONE);
            return;
        }
        this.ringtoneCategory.setVisibility(View.VISIBLE);
        this.ringtoneDescription.setVisibility(View.VISIBLE);
        ringtoneMgr.a(AppUtil.getDataPath(true, true));
        String ringtoneId = ringtoneMgr.c();
        if (TextUtils.isEmpty(ringtoneId)) {
            this.ringtoneText.setText(getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373));
            return;
        }
        PTAppProtos.RingtoneDataProto ringtoneData = ringtoneMgr.b(ringtoneId);
        if (ringtoneData == null) {
            this.ringtoneText.setText(getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373));
        } else {
            this.ringtoneText.setText(ringtoneData.getDisplayName());
        }
    }

    @Override
    public void onClick(View view) {
        // Back dismisses a dialog, or else finishes the host activity if it is still attached;
        // both branches, like the ringtone row, end at the tracking call.
        int id = view.getId();
        if (id == R.id.btnBack) {
            if (getShowsDialog()) {
                dismiss();
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (id == R.id.optionRingtone) {
            // Opens the picker from this fragment; the label is read again in onResume.
            RingtoneSelectFragment.show(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Closes the screen the way the back branch of onClick does.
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

    private void openRingtoneSelector() {
        RingtoneSelectFragment.show(this);
    }

    /**
     * Returns early unless the board exists, is initialized and ZMRingtoneMgr.a() passes, the same
     * check onCreateView makes.
     */
    private static void loadRingtone() {
        if (Mainboard.getMainboard() == null || !Mainboard.getMainboard().isInitialized() || !ZMRingtoneMgr.a()) {
            return;
        }
        Mainboard.getMainboard().loadPTRingtone();
    }
}
