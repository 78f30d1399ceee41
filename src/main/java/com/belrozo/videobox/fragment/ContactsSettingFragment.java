/*
 * Contacts settings screen, opened through SimpleActivity, that inflates a layout with a back
 * button and two options and routes all three clicks through one onClick handler keyed on view id.
 * Back closes the screen, whether it is shown as a dialog or as a whole activity. Phone contacts
 * opens AddrBookSettingActivity, and contact requests shows ContactRequestsFragment over the host
 * ZMActivity. When a result with REQUEST_CODE and RESULT_OK comes back, it pushes the current
 * phone-number registration state from PTApp to an IMActivity host. Every click is reported to the
 * analytics helper.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.AddrBookSettingActivity;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class ContactsSettingFragment extends ZMDialogFragment implements View.OnClickListener {
    private static final int REQUEST_CODE = 100; // 请求码

    private View backButton;
    private View phoneContactsOption;
    private View contactRequestsOption;

    public static void show(Fragment parentFragment) {
        Bundle args = new Bundle();

        // The Bundle is empty, so the fragment reads no arguments.
        SimpleActivity.show(
            parentFragment,
            ContactsSettingFragment.class.getName(),
            args,
            0, 3, false, 0
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.zm_setting_contacts, null);
        backButton = v.findViewById(R.id.btnBack);
        phoneContactsOption = v.findViewById(R.id.optionPhoneContacts);
        contactRequestsOption = v.findViewById(R.id.optionContactRequests);
        backButton.setOnClickListener(this);
        phoneContactsOption.setOnClickListener(this);
        contactRequestsOption.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code or a non-OK result code are ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ZMActivity activity = (ZMActivity)getActivity();
            // Only an IMActivity host gets the registration update; any other host leaves it
            // unchanged.
            if (activity instanceof IMActivity) {
                IMActivity imActivity = (IMActivity)activity;
                imActivity.updatePhoneNumberRegistered(PTApp.getInstance().isPhoneNumberRegistered());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            // When shown as a dialog, only the dialog is dismissed and the host activity stays
            // open.
            if (getShowsDialog()) {
                dismiss();
                // Tracked here because the early return skips the shared tracking call at the end
                // of the method.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Activity activity = getActivity();
            // A detached fragment has no activity, so the click then does nothing.
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.optionPhoneContacts) {
            AddrBookSettingActivity.show(this);
        } else if (id == R.id.optionContactRequests) {
            ZMActivity activity = (ZMActivity)getActivity();
            // Skips the dialog when the fragment is no longer attached to an activity.
            if (activity != null) {
                ContactRequestsFragment.show(activity);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openContactRequests() {
        ZMActivity activity = (ZMActivity)getActivity();
        if (activity == null) {
            return;
        }
        ContactRequestsFragment.show(activity);
    }

    private void openPhoneContacts() {
        AddrBookSettingActivity.show(this);

    }


    private void closeSelf() {
        // Same close logic as the back button, but without click tracking.
        if (getShowsDialog()) {
            dismiss();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
