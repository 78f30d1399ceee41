package com.belrozo.videobox.view.sip.sms;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import us.zoom.androidlib.widget.ZMMenuAdapter;

/**
 * 菜单 item selected listener.
 */
final class SipSmsFragment$21 implements DialogInterface.OnClickListener {
    final /* synthetic */ SipSmsFragment this$0;
    final /* synthetic */ ZMMenuAdapter val$optionItems;
    final /* synthetic */ String val$text;

    SipSmsFragment$21(final SipSmsFragment sipSmsFragment, ZMMenuAdapter zMMenuAdapter, String str) {
        this.this$0 = sipSmsFragment;
        this.val$optionItems = zMMenuAdapter;
        this.val$text = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Applies the chosen option to the text captured when the menu was built; the adapter must
        // hold SmsOptionItem entries or the cast fails.
        SipSmsFragment.applyOption(this.this$0, (SipSmsFragment.SmsOptionItem) this.val$optionItems.getItem(which), this.val$text);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
