package com.belrozo.videobox.view.sip.sms;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

/**
 * The SMS screen's menu: call the target's number, delete the open session.
 */
public class SmsMenuHandler
{
    private final SipSmsFragment fragment;

    public SmsMenuHandler(final SipSmsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lists only the items that have something to act on.
     */
    public void show() {
        final ZMMenuAdapter adapter = new ZMMenuAdapter(this.fragment.requireContext());
        if (this.fragment.target != null) {
            adapter.addItem(new SmsMenuItem(SmsMenuItem.CALL, this.fragment.getString(R.string.zm_sip_sms_call_number, this.fragment.target.getNumber())));
        }
        if (this.fragment.getOpenSession() != null) {
            adapter.addItem(new SmsMenuItem(SmsMenuItem.DELETE_SESSION, this.fragment.getString(R.string.zm_sip_sms_delete_session)));
        }
        new ZMAlertDialog.Builder(this.fragment.requireContext()).setAdapter(adapter, new SmsMenuHandler$8(this, adapter)).create().show();
    }

    static void onMenuItemSelected(final SmsMenuHandler handler, final SmsMenuItem item) {
        if (item.getAction() == SmsMenuItem.CALL) {
            CmmSIPCallManager.getInstance().callANumber(handler.fragment.target.getNumber());
        }
        else if (item.getAction() == SmsMenuItem.DELETE_SESSION) {
            SipSmsFragment.removeSession(handler.fragment, handler.fragment.getOpenSession());
        }
    }

    static class SmsMenuItem extends ZMSimpleMenuItem {
        static final int CALL = 0;
        static final int DELETE_SESSION = 1;

        SmsMenuItem(final int action, final String label) {
            super(action, label);
        }
    }
}
