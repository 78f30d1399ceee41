/*
 * Shows one chat session inside SimpleActivity. sessionId is read from the arguments, and the
 * session's messages are loaded from PTApp's messenger into MessageAdapter once, when the view is
 * created. getSession() looks the session up again for each action, so without a messenger or
 * session those actions do nothing. The menu, resend and delete dialogs are wired to listener
 * objects built with this fragment. onMenuItemSelected and handleMessageAction then change the
 * adapter in place and refresh the pin view or a single row.
 */
package com.belrozo.videobox.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

/**
 * One chat session: its top pinned message above its messages. Clicking a message that failed to
 * send asks to resend it, a long press opens the message's menu, clicking the pinned message asks to
 * hide it, and the delete button asks before deleting the session.
 */
public class ChatSessionFragment extends ZMDialogFragment implements OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Argument key shared by show() and onCreateView.
     */
    private static final String ARG_SESSION_ID = "sessionId";
    /**
     * Set from the arguments in onCreateView; getSession() and each message item depend on it.
     */
    String sessionId;
    ListView messageListView;
    PinMessageView pinMessageView;

    public static void show(@NonNull Fragment fragment, String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SESSION_ID, sessionId);
        // Opens this fragment in SimpleActivity for a result, with request code 0 and the session
        // id as argument.
        SimpleActivity.show(fragment, ChatSessionFragment.class.getName(), bundle, 0, 3, false, 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zm_chat_session, container, false);
        // requireArguments() throws when the fragment was created without arguments, so show() is
        // the expected way in.
        sessionId = requireArguments().getString(ARG_SESSION_ID);
        messageListView = v.findViewById(R.id.listMessages);
        pinMessageView = new PinMessageView(v.findViewById(R.id.txtPinMessage));
        MessageAdapter adapter = new MessageAdapter(requireContext());
        ZoomChatSession session = getSession();
        // With no session the list is simply empty.
        if (session != null) {
            for (ZoomMessage message : session.getMessages()) {
                // Each item carries the session id along with its message.
                adapter.add(MMMessageItem.initWithZoomMessage(message, sessionId));
            }
        }
        messageListView.setAdapter(adapter);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnItemLongClickListener(this);
        pinMessageView.view.setOnClickListener(this);
        v.findViewById(R.id.btnDeleteSession).setOnClickListener(this);
        // Hides or fills the pinned message before the view is first shown.
        pinMessageView.refresh();
        return v;
    }

    @Nullable
    private ZoomChatSession getSession() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // Null when either the messenger or the session is missing; callers treat both cases the
        // same way.
        return zoomMessenger == null ? null : zoomMessenger.getSessionById(sessionId);
    }

    @Override
    public void dismiss() {
        // Closing goes through finishFragment(true) rather than the dialog's own dismiss, because
        // this fragment is hosted as a screen in SimpleActivity.
        finishFragment(true);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.btnDeleteSession) {
            new DeleteSessionPrompt(this).show();
        } else if (id == R.id.txtPinMessage) {
            ZoomChatSession session = getSession();
            // Without a session, clicking the pinned message only records the click.
            if (session != null) {
                new ZMAlertDialog.Builder(requireActivity()).setMessage(R.string.zm_chat_msg_hide_pin)
                        .setNegativeButton(R.string.zm_btn_cancel, new CancelClickListener(this))
                        .setPositiveButton(R.string.zm_chat_btn_hide, new UnpinMessageClickListener(this, session, PTApp.getInstance().getZoomMessenger()))
                        .create().show();
            }
        }
        // Tracking runs for every click, including those that open nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MMMessageItem item = (MMMessageItem) parent.getItemAtPosition(position);
        // Only messages that failed to send react to a plain click.
        if (item.isMessageSendFailed()) {
            new ZMAlertDialog.Builder(requireActivity()).setMessage(R.string.zm_chat_msg_resend)
                    .setNegativeButton(R.string.zm_btn_cancel, new DismissClickListener(this))
                    .setPositiveButton(R.string.zm_chat_btn_resend, new ResendMessageClickListener(this, item))
                    .create().show();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MMMessageItem item = (MMMessageItem) parent.getItemAtPosition(position);
        // The menu is rebuilt on each press. Copy and Delete always appear, and Resend only for a
        // failed message, so a failed message shows three entries and a sent one shows two.
        ZMMenuAdapter adapter = new ZMMenuAdapter(requireContext());
        adapter.addItem(new ContextMenuItem(ContextMenuItem.ACTION_COPY, getString(R.string.zm_chat_menu_copy)));
        if (item.isMessageSendFailed()) {
            adapter.addItem(new ContextMenuItem(ContextMenuItem.ACTION_RESEND, getString(R.string.zm_chat_btn_resend)));
        }
        adapter.addItem(new ContextMenuItem(ContextMenuItem.ACTION_DELETE, getString(R.string.zm_chat_menu_delete)));
        // The listener gets the message id, not the row position, so onMenuItemSelected finds the
        // message again in whatever the adapter holds then.
        new ZMAlertDialog.Builder(requireActivity()).setAdapter(adapter, new MenuItemClickListener(this, adapter, item.messageId))
                .create().show();
        // Returning true consumes the long press, so the item click handler does not also run.
        return true;
    }

    /**
     * Copy puts the message's text on the clipboard; resend and delete ask first.
     */
    void onMenuItemSelected(ContextMenuItem menuItem, String messageId) {
        MessageAdapter adapter = (MessageAdapter) messageListView.getAdapter();
        MMMessageItem item = null;
        // Linear search by id; the first match wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).messageId.equals(messageId)) {
                item = adapter.getItem(i);
                break;
            }
        }
        // If the message left the list while the menu was open, the choice does nothing.
        if (item == null) {
            return;
        }
        // A final copy is needed because the anonymous ConfirmAction below captures it.
        final MMMessageItem message = item;
        switch (menuItem.getAction()) {
            case ContextMenuItem.ACTION_COPY:
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the message's text under a null label.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, message.message));
                break;
            case ContextMenuItem.ACTION_RESEND:
                ConfirmActionFragment.show(getParentFragmentManager(), getString(R.string.zm_chat_msg_resend), new ConfirmActionFragment.ConfirmAction() {
                    @Override
                    public boolean run() {
                        // The resend result decides whether ConfirmActionFragment shows itself
                        // again with Retry and Skip.
                        boolean resent = message.resendMessage(getActivity());
                        // The row is rebound whether or not the resend worked, so its failed label
                        // shows the new state.
                        refreshMessage(message, messageListView);
                        return resent;
                    }
                });
                break;
            case ContextMenuItem.ACTION_DELETE:
                new ZMAlertDialog.Builder(requireActivity()).setMessage(R.string.zm_chat_msg_delete_message)
                        .setNegativeButton(R.string.zm_btn_cancel, new CancelClickListener(this))
                        .setPositiveButton(R.string.zm_chat_menu_delete, new MessageActionClickListener(this, message))
                        .create().show();
                break;
        }
    }

    /**
     * Deletes the confirmed message from the session and the list; the pin view follows, as the
     * message may have been the pinned one.
     */
    void handleMessageAction(MMMessageItem item) {
        ZoomChatSession session = getSession();
        // The list and the pin view change only when the session reports the deletion as done.
        if (session != null && session.deleteMessage(item.messageId)) {
            ((MessageAdapter) messageListView.getAdapter()).remove(item);
            pinMessageView.refresh();
        }
    }

    /**
     * Binds the item's row again when it is on screen; rows off screen are bound when they scroll in.
     */
    static void refreshMessage(MMMessageItem item, ListView messageListView) {
        MessageAdapter adapter = (MessageAdapter) messageListView.getAdapter();
        // getPosition answers -1 for an item no longer in the adapter.
        int position = adapter.getPosition(item);
        // Converts the adapter position to a child index of the visible rows. Example: first
        // visible 10, position 12 gives child 2. An index outside the visible range gives no row.
        View row = messageListView.getChildAt(position - messageListView.getFirstVisiblePosition());
        // Checking position as well keeps a removed item from rebinding whatever row the computed
        // index reaches.
        if (position >= 0 && row != null) {
            // Passing the existing row as convertView makes getView rebind it in place instead of
            // inflating a new one.
            adapter.getView(position, row, messageListView);
        }
    }

    static class ContextMenuItem extends ZMSimpleMenuItem {
        /**
         * Action codes that onMenuItemSelected switches on; each menu entry is created with one of
         * them.
         */
        static final int ACTION_COPY = 0;
        static final int ACTION_RESEND = 1;
        static final int ACTION_DELETE = 2;

        ContextMenuItem(int action, String label) {
            super(action, label);
        }
    }

    /**
     * The session's top pinned message above the list, hidden when the session has none to show.
     */
    final class PinMessageView {
        /**
         * The pinned-message TextView from the layout; it is also the target of the pin click
         * handler.
         */
        final TextView view;

        PinMessageView(TextView view) {
            this.view = view;
        }

        void refresh() {
            ZoomChatSession session = getSession();
            // A missing session and a session with no pinned message both hide the view.
            ZoomMessage message = session == null ? null : session.getTopPinMessage();
            if (message == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(message.getBody());
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    static class MessageAdapter extends ArrayAdapter<MMMessageItem> {
        MessageAdapter(Context context) {
            super(context, R.layout.zm_mm_message_item);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when one is given, and inflates only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.zm_mm_message_item, parent, false);
            }
            MMMessageItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.txtMessage)).setText(item.message);
            // Visibility is set on every bind, because a recycled row would otherwise keep the
            // failed label from the message it showed before.
            convertView.findViewById(R.id.txtMessageFailed).setVisibility(item.isMessageSendFailed() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
