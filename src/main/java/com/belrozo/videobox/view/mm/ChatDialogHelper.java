package com.belrozo.videobox.view.mm;

import android.content.Context;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Calls back the number of a call-log entry. During a call it first asks whether to end the
 * current call.
 */
public class ChatDialogHelper
{
    private final Context context;
    
    public ChatDialogHelper(final Context context) {
        this.context = context;
    }
    
    public void callBack(final long n) {
        if (CmmSIPCallManager.getInstance().hasCurrentCalls()) {
            new ZMAlertDialog.Builder(this.context).setMessage(R.string.zm_group_msg_end_call_to_call_back).setNegativeButton(R.string.zm_btn_cancel, new ChatDialogHelper$2(this)).setPositiveButton(R.string.zm_btn_ok, new ChatDialogHelper$10(this, n)).create().show();
            return;
        }
        this.callLogEntry(n);
    }
    
    /**
     * An id with no call-log entry dials nothing.
     */
    private void callLogEntry(final long n) {
        final String number = CmmSIPCallManager.getInstance().getCallLogNumber(n);
        if (number != null) {
            CmmSIPCallManager.getInstance().callANumber(number);
        }
    }
    
    static void access$130200(final ChatDialogHelper helper, final long n) {
        helper.callLogEntry(n);
    }
}
