package com.belrozo.videobox.view.sip.sms;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class SipSmsFragment$19 implements DialogInterface.OnClickListener {
    final /* synthetic */ SipSmsFragment this$0;

    SipSmsFragment$19(final SipSmsFragment sipSmsFragment) {
        this.this$0 = sipSmsFragment;
    }

    /**
     * Takes no action beyond recording the click for analytics.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
