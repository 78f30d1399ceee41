package com.belrozo.videobox.fragment;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks before deleting the chat session of fragment; confirming deletes it and closes the screen.
 */
public class DeleteSessionPrompt {
    final ChatSessionFragment fragment;

    public DeleteSessionPrompt(ChatSessionFragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        new ZMAlertDialog.Builder(fragment.requireActivity()).setMessage(R.string.zm_chat_msg_delete_session)
                .setNegativeButton(R.string.zm_btn_cancel, new CancelClickListener(fragment))
                .setPositiveButton(R.string.zm_chat_menu_delete, new DeleteSessionClickListener(this))
                .create().show();
    }
}
