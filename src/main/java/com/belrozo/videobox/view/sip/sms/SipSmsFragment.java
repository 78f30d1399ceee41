/*
 * Runs the SMS screen inside SimpleActivity, building three lists from shared state: contacts
 * copied from the buddy sync's address-book items, session rows from PbxSessionManager's sessions
 * map (session id to number), and the open session's bodies from its messages map. The fields
 * sessionId and target are the state every path reads or writes: SessionHelper.selectSession sets
 * sessionId and fills the message list, and selectContact sets target and its label. Taps and
 * dialogs are routed through small listener classes that call back into static or package methods
 * of the fragment. Each listener records its click with SensorsDataAutoTrackHelper as its last
 * step.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.PbxSessionManager;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.ContactPickerDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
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
    /**
     * Key under which show stores the session id and onCreateView reads it back; a null value
     * opens the screen with no session selected.
     */
    public static final String ARG_SESSION_ID = "session_id";
    /**
     * The request code ContactClickListener passes to the address picker.
     */
    static final int REQUEST_PICK_NUMBER = 1001;
    /**
     * Key of the open session in PbxSessionManager's sessions and messages maps, null when none is
     * open; selectSession sets it and deleteSession resets it.
     */
    String sessionId;
    /**
     * Inner instance, so selectSession reads and writes this fragment's sessionId and
     * messageAdapter directly.
     */
    final SessionHelper sessionHelper = new SessionHelper();
    ListView contactList;
    /**
     * Where the message goes, set only through selectContact; null until a contact, picked number
     * or session is chosen.
     */
    PBXMessageContact target;
    private TextView targetText;
    private ArrayAdapter<SmsSessionItem> sessionAdapter;
    /**
     * Holds the plain message bodies of the open session, refilled by selectSession and cleared
     * when that session is deleted.
     */
    private ArrayAdapter<String> messageAdapter;

    /**
     * SimpleActivity recreates this fragment from its class name and hands it this bundle as
     * arguments, which is how the session id reaches onCreateView.
     */
    public static void show(final Fragment fragment, final String sessionId) {
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_SESSION_ID, sessionId);
        SimpleActivity.show(fragment, SipSmsFragment.class.getName(), bundle, 0, 3, false, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View rootView = layoutInflater.inflate(R.layout.zm_sip_sms, viewGroup, false);
        final Context context = layoutInflater.getContext();
        this.targetText = rootView.findViewById(R.id.txtTarget);
        this.contactList = rootView.findViewById(R.id.contactList);
        // The list is built on a copy of the address-book items taken now, so later changes to the
        // buddy sync's list do not show here.
        this.contactList.setAdapter(new ContactAdapter(context, new ArrayList<IMAddrBookItem>(ZMBuddySyncInstance.getInsatance().addrBookItems)));
        this.contactList.setOnItemClickListener(new ContactClickListener(this));
        this.sessionAdapter = new ArrayAdapter<SmsSessionItem>(context, android.R.layout.simple_list_item_1);
        // One row per map entry, in the map's iteration order; each row keeps the session id and
        // the number it talks with.
        for (final Map.Entry<String, String> session : PbxSessionManager.getInstance().sessions.entrySet()) {
            this.sessionAdapter.add(new SmsSessionItem(session.getKey(), session.getValue()));
        }
        final ListView sessionList = rootView.findViewById(R.id.sessionList);
        sessionList.setAdapter(this.sessionAdapter);
        // Returning true marks the long press as handled, so the list does not treat it as a
        // normal click as well.
        sessionList.setOnItemLongClickListener((parent, view, position, id) -> {
            this.showSessionMenu(this.sessionAdapter.getItem(position));
            return true;
        });
        this.messageAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        final ListView messageList = rootView.findViewById(R.id.messageList);
        messageList.setAdapter(this.messageAdapter);
        messageList.setOnItemLongClickListener((parent, view, position, id) -> {
            this.showTextOptions(this.messageAdapter.getItem(position));
            return true;
        });
        rootView.findViewById(R.id.btnMenu).setOnClickListener(view -> new SmsMenuHandler(this).show());
        // The address picker answers through the fragment result named by its request code.
        this.getChildFragmentManager().setFragmentResultListener(String.valueOf(REQUEST_PICK_NUMBER), this, new SmsTargetCallback(this));
        // Arguments are null when the fragment was not opened through show; sessionId then stays
        // null and no session opens.
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.sessionId = arguments.getString(ARG_SESSION_ID);
        }
        // The requested id opens only if PbxSessionManager still holds it; selectSession then
        // makes its number the target and, with showContacts false, hides the contact list.
        final String number = this.sessionId == null ? null : PbxSessionManager.getInstance().sessions.get(this.sessionId);
        if (number != null) {
            this.sessionHelper.selectSession(number, true, false);
        }
        return rootView;
    }

    /**
     * Makes contact the message's target; hideContacts closes the contact list once one is chosen.
     */
    static void selectContact(final SipSmsFragment fragment, final PBXMessageContact contact, final boolean hideContacts) {
        fragment.target = contact;
        final IMAddrBookItem item = contact.getItem();
        // With a contact, the label is its screen name, a space and the number, e.g. "Ann" and
        // "555" give "Ann 555"; without one it is the number alone.
        fragment.targetText.setText(item == null ? contact.getNumber() : item.getScreenName() + " " + contact.getNumber());
        if (hideContacts) {
            fragment.contactList.setVisibility(View.GONE);
        }
    }

    /**
     * The session list row of the open session, or null.
     */
    final SmsSessionItem getOpenSession() {
        // Linear scan comparing each row's id with sessionId; when sessionId is null,
        // String.equals is false for every row, so null comes back.
        for (int i = 0; i < this.sessionAdapter.getCount(); i++) {
            if (this.sessionAdapter.getItem(i).getId().equals(this.sessionId)) {
                return this.sessionAdapter.getItem(i);
            }
        }
        return null;
    }

    final void showSessionMenu(final SmsSessionItem item) {
        final ZMMenuAdapter menu = new ZMMenuAdapter(this.requireContext());
        // The action ids 0 and 1 are the values SessionMenuClickListener tests to open or remove
        // the row.
        menu.addItem(new SmsActionItem(0, this.getString(R.string.zm_sip_sms_open_session)));
        menu.addItem(new SmsActionItem(1, this.getString(R.string.zm_sip_sms_delete_session)));
        new ZMAlertDialog.Builder(this.requireContext()).setTitle(item.getNumber()).setAdapter(menu, new SessionMenuClickListener(this, menu, item)).create().show();
    }

    /**
     * Asks before the session goes; the confirm runs deleteSession for the row.
     */
    static void removeSession(final SipSmsFragment fragment, final SmsSessionItem item) {
        // The row's adapter position is read here, when the dialog opens, and handed to the
        // confirm listener together with the row.
        new ZMAlertDialog.Builder(fragment.requireContext()).setMessage(fragment.getString(R.string.zm_sip_sms_delete_session_msg, item.getNumber())).setNegativeButton(R.string.zm_btn_cancel, new CancelClickListener(fragment)).setPositiveButton(R.string.zm_btn_ok, new DeleteSessionClickListener(fragment, item, fragment.sessionAdapter.getPosition(item))).create().show();
    }

    /**
     * Deletes the session of the row at position from the core and the list.
     */
    final void deleteSession(final SmsSessionItem item, final int position) {
        // Both maps lose the id, so the session and its stored messages are gone before the row
        // leaves the list.
        PbxSessionManager.getInstance().sessions.remove(item.getId());
        PbxSessionManager.getInstance().messages.remove(item.getId());
        this.sessionAdapter.remove(this.sessionAdapter.getItem(position));
        // Only deleting the open session resets sessionId and empties the message list; deleting
        // another row leaves the open one on screen.
        if (item.getId().equals(this.sessionId)) {
            this.sessionId = null;
            this.messageAdapter.clear();
        }
    }

    final void showTextOptions(final String text) {
        final ZMMenuAdapter options = new ZMMenuAdapter(this.requireContext());
        options.addItem(new SmsOptionItem(SmsOptionItem.COPY, this.getString(R.string.zm_sip_sms_copy_text)));
        // The Call entry is offered only when the text holds something Patterns.PHONE matches,
        // e.g. "ring 555-1234 later" offers a call to "555-1234".
        final String number = numberIn(text);
        if (number != null) {
            options.addItem(new SmsOptionItem(SmsOptionItem.CALL, this.getString(R.string.zm_sip_sms_call_number, number)));
        }
        new ZMAlertDialog.Builder(this.requireContext()).setAdapter(options, new TextOptionClickListener(this, options, text)).create().show();
    }

    static void applyOption(final SipSmsFragment fragment, final SmsOptionItem option, final String text) {
        // COPY puts the whole text on the clipboard as plain text with a null label; CALL looks
        // the number up again with numberIn, which showTextOptions already found to be present.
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
        // find scans for the first match anywhere in the text, so surrounding words do not stop a
        // number from being found.
        final Matcher matcher = Patterns.PHONE.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * 联系人列表点击选择联系人 listener.
     */
    static final class ContactClickListener implements AdapterView.OnItemClickListener {
        final SipSmsFragment fragment;

        ContactClickListener(final SipSmsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
            // Rows that are not IMAddrBookItem only get the click tracked at the end.
            Object item = this.fragment.contactList.getItemAtPosition(position);
            if (item instanceof IMAddrBookItem) {
                IMAddrBookItem addrBookItem = (IMAddrBookItem) item;
                String destN;
                // The checks run in order: a non-empty String tag on the row view, then exactly
                // one external cloud number, then exactly one phone-contact number; each early
                // path tracks the click before it returns, so every click is tracked once.
                if ((convertView.getTag() instanceof String) && !TextUtils.isEmpty((String) convertView.getTag())) {
                    destN = (String) convertView.getTag();
                    SipSmsFragment.selectContact(this.fragment, new PBXMessageContact(destN, addrBookItem), true);
                    SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
                    return;
                }
                List<String> nums = addrBookItem.getExternalCloudNumbers();
                // Zero or several cloud numbers fall through; e.g. two cloud numbers and one phone
                // number end up selecting the phone number below.
                if (!ZmCollectionsUtils.isListEmpty(nums) && nums.size() == 1) {
                    destN = nums.get(0);
                    SipSmsFragment.selectContact(this.fragment, new PBXMessageContact(destN, addrBookItem), true);
                    SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
                    return;
                }
                if (addrBookItem.isFromPhoneContacts() && addrBookItem.getContact() != null) {
                    nums = addrBookItem.getContact().getPhoneNumberList();
                    if (nums != null && nums.size() == 1) {
                        destN = nums.get(0);
                        SipSmsFragment.selectContact(this.fragment, new PBXMessageContact(destN, addrBookItem), true);
                        SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
                        return;
                    }
                }
                // No single number was found, so the user picks one.
                ContactPickerDialogs.showAddressPicker(this.fragment.getChildFragmentManager(), addrBookItem, REQUEST_PICK_NUMBER);
            }
            SensorsDataAutoTrackHelper.trackListView(adapterView, convertView, position);
        }
    }

    /**
     * 菜单 item selected listener.
     */
    static final class SessionMenuClickListener implements DialogInterface.OnClickListener {
        final SipSmsFragment fragment;
        final SmsSessionItem selectedMessageSession;
        final ZMMenuAdapter sessionMenu;

        SessionMenuClickListener(final SipSmsFragment fragment, ZMMenuAdapter sessionMenu, SmsSessionItem selectedMessageSession) {
            this.fragment = fragment;
            this.sessionMenu = sessionMenu;
            this.selectedMessageSession = selectedMessageSession;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // With no session open, both menu entries do nothing but record the click.
            if (TextUtils.isEmpty(this.fragment.sessionId)) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            // The clicked position indexes the menu adapter, giving back the SmsActionItem that
            // showSessionMenu added.
            SipSmsFragment.SmsActionItem actionItem = (SipSmsFragment.SmsActionItem) this.sessionMenu.getItem(which);
            if (actionItem != null) {
                int action = actionItem.getAction();
                if (action != 0) {
                    if (action == 1) {
                        SipSmsFragment.removeSession(this.fragment, this.selectedMessageSession);
                    }
                } else {
                    PbxSessionManager.getInstance();
                    String sessionId = this.fragment.sessionId;
                    String number = this.selectedMessageSession.getNumber();
                    // 按 sessionId 的类型决定其作为第一个还是第二个参数传入
                    if (!TextUtils.isEmpty(PbxSessionManager.getMessageApi() == null ? null
                            : PbxSessionManager.isSessionId(sessionId) ? PbxSessionManager.getMessageApi().requestSession("", sessionId, number)
                            : PbxSessionManager.getMessageApi().requestSession(sessionId, "", number))) {
                        // A non-empty answer from requestSession counts as success, and the
                        // pressed row's number becomes the open session and the target; a null
                        // message API or an empty answer falls through to the tracking below.
                        this.fragment.sessionHelper.selectSession(this.selectedMessageSession.getNumber(), true, false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        return;
                    }
                }
            }
            // Reached for a null menu item, for the delete entry after its dialog is shown, for
            // any other action and for a failed open.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    static final class CancelClickListener implements DialogInterface.OnClickListener {
        final SipSmsFragment fragment;

        CancelClickListener(final SipSmsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    static final class DeleteSessionClickListener implements DialogInterface.OnClickListener {
        final SipSmsFragment fragment;
        final SmsSessionItem item;
        final int position;

        DeleteSessionClickListener(final SipSmsFragment fragment, SmsSessionItem item, int position) {
            this.fragment = fragment;
            this.item = item;
            this.position = position;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The row and position captured when the confirm dialog opened are what get deleted.
            this.fragment.deleteSession(this.item, this.position);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    /**
     * 菜单 item selected listener.
     */
    static final class TextOptionClickListener implements DialogInterface.OnClickListener {
        final SipSmsFragment fragment;
        final ZMMenuAdapter optionItems;
        final String text;

        TextOptionClickListener(final SipSmsFragment fragment, ZMMenuAdapter optionItems, String text) {
            this.fragment = fragment;
            this.optionItems = optionItems;
            this.text = text;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The cast holds because showTextOptions fills this adapter with SmsOptionItems only.
            SipSmsFragment.applyOption(this.fragment, (SipSmsFragment.SmsOptionItem) this.optionItems.getItem(which), this.text);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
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
            // Clearing first means a number with no session leaves the list empty while sessionId
            // keeps its old value.
            messageAdapter.clear();
            for (final Map.Entry<String, String> session : manager.sessions.entrySet()) {
                // Every session whose number matches adds its messages and overwrites sessionId,
                // so with two sessions for one number the list holds both and sessionId ends at
                // the last match in map order.
                if (session.getValue().equals(number)) {
                    sessionId = session.getKey();
                    final List<String> messages = manager.messages.get(sessionId);
                    if (messages != null) {
                        messageAdapter.addAll(messages);
                    }
                }
            }
            if (asTarget) {
                // hideContacts is the inverse of showContacts, e.g. onCreateView passes false and
                // the contact list is hidden.
                selectContact(SipSmsFragment.this, new PBXMessageContact(number, null), !showContacts);
            }
        }
    }

    /**
     * A session row's menu entry: 0 opens the session, 1 removes it.
     */
    static class SmsActionItem extends ZMSimpleMenuItem {
        SmsActionItem(final int action, final String label) {
            // The action passed here is the id that getAction returns to the menu listeners.
            super(action, label);
        }
    }

    /**
     * What to do with a message's text.
     */
    static class SmsOptionItem extends ZMSimpleMenuItem {
        /**
         * The ids applyOption compares against to copy the text or dial its number.
         */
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
            // The superclass inflates or reuses a simple_list_item_1 row, whose root is a
            // TextView, so the cast holds; its text is then replaced with the screen name.
            final TextView row = (TextView)super.getView(position, convertView, parent);
            row.setText(this.getItem(position).getScreenName());
            return row;
        }
    }
}
