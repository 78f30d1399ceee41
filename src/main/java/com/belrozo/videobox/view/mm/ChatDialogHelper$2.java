package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class ChatDialogHelper$2 implements DialogInterface.OnClickListener {
    final ChatDialogHelper this$0;
    
    ChatDialogHelper$2(final ChatDialogHelper this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * This button only records the click for analytics and takes no other action.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
