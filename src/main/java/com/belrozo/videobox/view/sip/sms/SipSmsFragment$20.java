package com.belrozo.videobox.view.sip.sms;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class SipSmsFragment$20 implements DialogInterface.OnClickListener {
    final /* synthetic */ SipSmsFragment this$0;
    final /* synthetic */ SmsSessionItem val$item;
    final /* synthetic */ int val$position;

    SipSmsFragment$20(final SipSmsFragment sipSmsFragment, SmsSessionItem smsSessionItem, int i) {
        this.this$0 = sipSmsFragment;
        this.val$item = smsSessionItem;
        this.val$position = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Acts on the item and list position captured when the dialog was built; the clicked index
        // only goes to the tracker.
        this.this$0.onSessionItemAction(this.val$item, this.val$position);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
