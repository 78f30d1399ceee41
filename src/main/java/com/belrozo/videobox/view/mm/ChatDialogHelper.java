package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
    
    public void callBack(final long callLogId) {
        if (CmmSIPCallManager.getInstance().hasCurrentCalls()) {
            new ZMAlertDialog.Builder(this.context).setMessage(R.string.zm_group_msg_end_call_to_call_back).setNegativeButton(R.string.zm_btn_cancel, new CancelClickListener(this)).setPositiveButton(R.string.zm_btn_ok, new EndCallAndCallBackListener(this, callLogId)).create().show();
            return;
        }
        this.callLogEntry(callLogId);
    }
    
    /**
     * An id with no call-log entry dials nothing.
     */
    private void callLogEntry(final long callLogId) {
        final String number = CmmSIPCallManager.getInstance().getCallLogNumber(callLogId);
        if (number != null) {
            CmmSIPCallManager.getInstance().callANumber(number);
        }
    }
    
    static final class CancelClickListener implements DialogInterface.OnClickListener {
        final ChatDialogHelper helper;
        
        CancelClickListener(final ChatDialogHelper helper) {
            this.helper = helper;
        }
        
        /**
         * This button only records the click for analytics and takes no other action.
         */
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
    
    /**
     * Click listener that ends current calls and then calls callLogEntry with the captured call log
     * id.
     */
    static final class EndCallAndCallBackListener implements DialogInterface.OnClickListener {
        final ChatDialogHelper helper;
        final long callLogId;
        
        EndCallAndCallBackListener(final ChatDialogHelper helper, final long callLogId) {
            this.helper = helper;
            this.callLogId = callLogId;
        }
        
        @Override
        public final void onClick(final DialogInterface dialogInterface, final int n) {
            // Calls end before callLogEntry runs; the click is tracked for analytics only after both
            // steps.
            CmmSIPCallManager.getInstance().endCurrentCalls();
            this.helper.callLogEntry(this.callLogId);
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
        }
    }
}
