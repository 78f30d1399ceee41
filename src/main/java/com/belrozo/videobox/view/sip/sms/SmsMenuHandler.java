/*
 * show() builds a ZMMenuAdapter holding only the items that apply at that moment and opens a
 * dialog over it. The dialog's MenuItemClickListener turns the clicked position back into its
 * SmsMenuItem and passes it to onMenuItemSelected. That method either places a call through
 * CmmSIPCallManager or has the fragment remove its open session. Nothing is cached between the two
 * steps: the fragment's target and open session are read again at click time.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
        // If neither item was added, the dialog still opens, with an empty list.
        new ZMAlertDialog.Builder(this.fragment.requireContext()).setAdapter(adapter, new MenuItemClickListener(this, adapter)).create().show();
    }

    static void onMenuItemSelected(final SmsMenuHandler handler, final SmsMenuItem item) {
        if (item.getAction() == SmsMenuItem.CALL) {
            CmmSIPCallManager.getInstance().callANumber(handler.fragment.target.getNumber());
        }
        else if (item.getAction() == SmsMenuItem.DELETE_SESSION) {
            SipSmsFragment.removeSession(handler.fragment, handler.fragment.getOpenSession());
        }
    }

    /**
     * 菜单 item selected listener
     */
    static final class MenuItemClickListener implements DialogInterface.OnClickListener {
        final SmsMenuHandler handler;
        final ZMMenuAdapter adapter;

        MenuItemClickListener(final SmsMenuHandler handler, ZMMenuAdapter adapter) {
            this.handler = handler;
            this.adapter = adapter;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // which is a list position, not an action code: with no target, the delete item sits
            // at position 0, the same value as CALL, so the action is taken from the item the
            // adapter holds at that position.
            SmsMenuHandler.onMenuItemSelected(this.handler, (SmsMenuHandler.SmsMenuItem) this.adapter.getItem(which));
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    static class SmsMenuItem extends ZMSimpleMenuItem {
        /**
         * Action codes that onMenuItemSelected branches on; they do not match menu positions.
         */
        static final int CALL = 0;
        static final int DELETE_SESSION = 1;

        SmsMenuItem(final int action, final String label) {
            super(action, label);
        }
    }
}
