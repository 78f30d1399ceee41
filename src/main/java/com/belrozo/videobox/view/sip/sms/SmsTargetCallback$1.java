package com.belrozo.videobox.view.sip.sms;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

final class SmsTargetCallback$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ SmsTargetCallback this$1;

    SmsTargetCallback$1(final SmsTargetCallback smsTargetCallback) {
        this.this$1 = smsTargetCallback;
    }

    /**
     * Takes no action beyond recording the click for analytics.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
