package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

/**
 * Click listener that ends current calls and then calls access$130200 with the captured call log
 * id.
 */
final class ChatDialogHelper$10 implements DialogInterface.OnClickListener {
    final ChatDialogHelper this$0;
    final long val$callLogId;
    
    ChatDialogHelper$10(final ChatDialogHelper this$0, final long val$callLogId) {
        this.this$0 = this$0;
        this.val$callLogId = val$callLogId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Calls end before access$130200 runs; the click is tracked for analytics only after both
        // steps.
        CmmSIPCallManager.getInstance().endCurrentCalls();
        ChatDialogHelper.access$130200(this.this$0, this.val$callLogId);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
