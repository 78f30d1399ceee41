/*
 * Receives the address picker's fragment result, reads the chosen number and contact from the
 * bundle, and asks for confirmation. Only OK passes them to SipSmsFragment.selectContact, which
 * sets the target and hides the contact list. Cancel only records the click.
 */
package com.belrozo.videobox.view.sip.sms;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.ContactPickerDialogs;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Takes the number picked for a contact (ContactPickerDialogs) and asks before making it the
 * message's target.
 */
public class SmsTargetCallback implements FragmentResultListener
{
    private final SipSmsFragment fragment;

    public SmsTargetCallback(final SipSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(final String requestKey, final Bundle result) {
        // requestKey is not checked, because the fragment registers this listener only under the
        // picker's request key.
        final String number = result.getString(ContactPickerDialogs.RESULT_NUMBER);
        final IMAddrBookItem item = (IMAddrBookItem)result.getSerializable(ContactPickerDialogs.RESULT_ITEM);
        // The lambda captures this result's number and item, so each dialog applies only its own
        // pick.
        new ZMAlertDialog.Builder(this.fragment.requireContext()).setMessage(this.fragment.getString(R.string.zm_sip_sms_send_to_msg, number)).setNegativeButton(R.string.zm_btn_cancel, new SipSmsFragment.CancelClickListener(this.fragment)).setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> SipSmsFragment.selectContact(this.fragment, new PBXMessageContact(number, item), true)).create().show();
    }
}
