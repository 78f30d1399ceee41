package com.belrozo.videobox.view.sip.sms;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.sip.server.PbxSessionManager;

import us.zoom.androidlib.widget.ZMMenuAdapter;

/**
 * 菜单 item selected listener.
 */
final class SipSmsFragment$16 implements DialogInterface.OnClickListener {
    final /* synthetic */ SipSmsFragment this$0;
    final /* synthetic */ SmsSessionItem val$selectedMessageSession;
    final /* synthetic */ ZMMenuAdapter val$sessionMenu;

    SipSmsFragment$16(final SipSmsFragment sipSmsFragment, ZMMenuAdapter zMMenuAdapter, SmsSessionItem smsSessionItem) {
        this.this$0 = sipSmsFragment;
        this.val$sessionMenu = zMMenuAdapter;
        this.val$selectedMessageSession = smsSessionItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no session id nothing is done, but the click is still tracked like on every other
        // path.
        if (TextUtils.isEmpty(this.this$0.sessionId)) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        SipSmsFragment.SmsActionItem actionItem = (SipSmsFragment.SmsActionItem) this.val$sessionMenu.getItem(which);
        // A null item or an action other than 0 or 1 only records the click.
        if (actionItem != null) {
            int action = actionItem.getAction();
            if (action != 0) {
                if (action == 1) {
                    // Action 1 removes the session captured when the menu was built, not one
                    // looked up again by index.
                    SipSmsFragment.removeSession(this.this$0, this.val$selectedMessageSession);
                }
            } else {
                PbxSessionManager.getInstance();
                String sessionId = this.this$0.sessionId;
                String number = this.val$selectedMessageSession.getNumber();
                // 按 sessionId 的类型决定其作为第一个还是第二个参数传入
                if (!TextUtils.isEmpty(PbxSessionManager.getMessageApi() == null ? null
                        : PbxSessionManager.isSessionId(sessionId) ? PbxSessionManager.getMessageApi().requestSession("", sessionId, number)
                        : PbxSessionManager.getMessageApi().requestSession(sessionId, "", number))) {
                    // The session is opened only when the request returns a non-empty result; a
                    // missing message API or an empty result falls through to the tracking call
                    // below.
                    this.this$0.sessionHelper.selectSession(this.val$selectedMessageSession.getNumber(), true, false);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
            }
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
