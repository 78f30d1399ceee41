package com.belrozo.videobox.view.sip.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.PbxSessionManager;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

/**
 * SMS screen, opened with a session id or none for a new message: the contacts to send to, the SMS
 * sessions PbxSessionManager holds (a long press opens their menu) and the open session's messages
 * (a long press opens the text options).
 */
public class SipSmsFragment extends ZMDialogFragment
{
    public static final String ARG_SESSION_ID = "session_id";
    /**
     * The request code SipSmsFragment$7 passes to the address picker.
     */
    static final int REQUEST_PICK_NUMBER = 1001;
    String sessionId;
    final SessionHelper sessionHelper = new SessionHelper();
    ListView contactList;
    PBXMessageContact target;
    private TextView targetText;
    private ArrayAdapter<SmsSessionItem> sessionAdapter;
    private ArrayAdapter<String> messageAdapter;

    public static void show(final Fragment fragment, final String sessionId) {
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_SESSION_ID, sessionId);
        SimpleActivity.show(fragment, SipSmsFragment.class.getName(), bundle, 0, 3, false, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.zm_sip_sms, viewGroup, false);
        final Context context = layoutInflater.getContext();
        this.targetText = (TextView)inflate.findViewById(R.id.txtTarget);
        this.contactList = (ListView)inflate.findViewById(R.id.contactList);
        this.contactList.setAdapter(new ContactAdapter(context, new ArrayList<IMAddrBookItem>(ZMBuddySyncInstance.getInsatance().addrBookItems)));
        this.contactList.setOnItemClickListener(new SipSmsFragment$7(this));
        this.sessionAdapter = new ArrayAdapter<SmsSessionItem>(context, android.R.layout.simple_list_item_1);
        for (final Map.Entry<String, String> session : PbxSessionManager.getInstance().sessions.entrySet()) {
            this.sessionAdapter.add(new SmsSessionItem(session.getKey(), session.getValue()));
        }
        final ListView sessionList = (ListView)inflate.findViewById(R.id.sessionList);
        sessionList.setAdapter(this.sessionAdapter);
        sessionList.setOnItemLongClickListener((parent, view, position, id) -> {
            this.showSessionMenu(this.sessionAdapter.getItem(position));
            return true;
        });
        this.messageAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        final ListView messageList = (ListView)inflate.findViewById(R.id.messageList);
        messageList.setAdapter(this.messageAdapter);
        messageList.setOnItemLongClickListener((parent, view, position, id) -> {
            this.showTextOptions(this.messageAdapter.getItem(position));
            return true;
        });
        inflate.findViewById(R.id.btnMenu).setOnClickListener(view -> new SmsMenuHandler(this).show());
        // The address picker answers through the fragment result named by its request code.
        this.getChildFragmentManager().setFragmentResultListener(String.valueOf(REQUEST_PICK_NUMBER), this, new SmsTargetCallback(this));
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.sessionId = arguments.getString(ARG_SESSION_ID);
        }
        final String number = this.sessionId == null ? null : PbxSessionManager.getInstance().sessions.get(this.sessionId);
        if (number != null) {
            this.sessionHelper.selectSession(number, true, false);
        }
        return inflate;
    }

    /**
     * Makes contact the message's target; hideContacts closes the contact list once one is chosen.
     */
    static void selectContact(final SipSmsFragment fragment, final PBXMessageContact contact, final boolean hideContacts) {
        fragment.target = contact;
        final IMAddrBookItem item = contact.getItem();
        fragment.targetText.setText(item == null ? contact.getNumber() : item.getScreenName() + " " + contact.getNumber());
        if (hideContacts) {
            fragment.contactList.setVisibility(View.GONE);
        }
    }

    /**
     * The session list row of the open session, or null.
     */
    final SmsSessionItem getOpenSession() {
        for (int i = 0; i < this.sessionAdapter.getCount(); i++) {
            if (this.sessionAdapter.getItem(i).getId().equals(this.sessionId)) {
                return this.sessionAdapter.getItem(i);
            }
        }
        return null;
    }

    final void showSessionMenu(final SmsSessionItem item) {
        final ZMMenuAdapter menu = new ZMMenuAdapter(this.requireContext());
        menu.addItem(new SmsActionItem(0, this.getString(R.string.zm_sip_sms_open_session)));
        menu.addItem(new SmsActionItem(1, this.getString(R.string.zm_sip_sms_delete_session)));
        new ZMAlertDialog.Builder(this.requireContext()).setTitle(item.getNumber()).setAdapter(menu, new SipSmsFragment$16(this, menu, item)).create().show();
    }

    /**
     * Asks before the session goes; the confirm runs onSessionItemAction for the row.
     */
    static void removeSession(final SipSmsFragment fragment, final SmsSessionItem item) {
        new ZMAlertDialog.Builder(fragment.requireContext()).setMessage(fragment.getString(R.string.zm_sip_sms_delete_session_msg, item.getNumber())).setNegativeButton(R.string.zm_btn_cancel, new SipSmsFragment$19(fragment)).setPositiveButton(R.string.zm_btn_ok, new SipSmsFragment$20(fragment, item, fragment.sessionAdapter.getPosition(item))).create().show();
    }

    /**
     * Deletes the session of the row at position from the core and the list.
     */
    final void onSessionItemAction(final SmsSessionItem item, final int position) {
        PbxSessionManager.getInstance().sessions.remove(item.getId());
        PbxSessionManager.getInstance().messages.remove(item.getId());
        this.sessionAdapter.remove(this.sessionAdapter.getItem(position));
        if (item.getId().equals(this.sessionId)) {
            this.sessionId = null;
            this.messageAdapter.clear();
        }
    }

    final void showTextOptions(final String text) {
        final ZMMenuAdapter options = new ZMMenuAdapter(this.requireContext());
        options.addItem(new SmsOptionItem(SmsOptionItem.COPY, this.getString(R.string.zm_sip_sms_copy_text)));
        final String number = numberIn(text);
        if (number != null) {
            options.addItem(new SmsOptionItem(SmsOptionItem.CALL, this.getString(R.string.zm_sip_sms_call_number, number)));
        }
        new ZMAlertDialog.Builder(this.requireContext()).setAdapter(options, new SipSmsFragment$21(this, options, text)).create().show();
    }

    static void applyOption(final SipSmsFragment fragment, final SmsOptionItem option, final String text) {
        if (option.getAction() == SmsOptionItem.COPY) {
            final ClipboardManager clipboard = (ClipboardManager)fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
        else if (option.getAction() == SmsOptionItem.CALL) {
            CmmSIPCallManager.getInstance().callANumber(numberIn(text));
        }
    }

    /**
     * The first phone number written in text, or null.
     */
    static String numberIn(final String text) {
        final Matcher matcher = Patterns.PHONE.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The open session: the one with a number, whose messages the list shows.
     */
    final class SessionHelper {
        /**
         * asTarget also makes the number the message's target, closing the contact list unless
         * showContacts.
         */
        void selectSession(final String number, final boolean asTarget, final boolean showContacts) {
            final PbxSessionManager manager = PbxSessionManager.getInstance();
            messageAdapter.clear();
            for (final Map.Entry<String, String> session : manager.sessions.entrySet()) {
                if (session.getValue().equals(number)) {
                    sessionId = session.getKey();
                    final List<String> messages = manager.messages.get(sessionId);
                    if (messages != null) {
                        messageAdapter.addAll(messages);
                    }
                }
            }
            if (asTarget) {
                selectContact(SipSmsFragment.this, new PBXMessageContact(number, null), !showContacts);
            }
        }
    }

    /**
     * A session row's menu entry: 0 opens the session, 1 removes it.
     */
    static class SmsActionItem extends ZMSimpleMenuItem {
        SmsActionItem(final int action, final String label) {
            super(action, label);
        }
    }

    /**
     * What to do with a message's text.
     */
    static class SmsOptionItem extends ZMSimpleMenuItem {
        static final int COPY = 0;
        static final int CALL = 1;

        SmsOptionItem(final int action, final String label) {
            super(action, label);
        }
    }

    /**
     * Contact rows show the contact's name.
     */
    static class ContactAdapter extends ArrayAdapter<IMAddrBookItem> {
        ContactAdapter(final Context context, final List<IMAddrBookItem> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final TextView row = (TextView)super.getView(position, convertView, parent);
            row.setText(this.getItem(position).getScreenName());
            return row;
        }
    }
}
