package com.belrozo.videobox.view.sip.sms;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import us.zoom.androidlib.widget.ZMMenuAdapter;

/**
 * 菜单 item selected listener
 */
final class SmsMenuHandler$8 implements DialogInterface.OnClickListener {
    final /* synthetic */ SmsMenuHandler this$0;
    final /* synthetic */ ZMMenuAdapter val$adapter;

    /**
     * Keeps the fragment and the menu adapter so the clicked index can be turned back into a menu
     * item.
     */
    SmsMenuHandler$8(final SmsMenuHandler smsMenuHandler, ZMMenuAdapter zMMenuAdapter) {
        this.this$0 = smsMenuHandler;
        this.val$adapter = zMMenuAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The adapter must hold SmsMenuItem entries; the chosen item is handled before the click
        // is tracked.
        SmsMenuHandler.onMenuItemSelected(this.this$0, (SmsMenuHandler.SmsMenuItem) this.val$adapter.getItem(which));
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
