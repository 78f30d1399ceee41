package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks to confirm an action its creator gives with its text: Confirm runs it, Close does not. When
 * the action fails, the dialog comes back with Retry, which runs it again, and Skip.
 */
public class ConfirmActionFragment extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_FAILED = "failed";
    /** Not saved with the fragment: after a recreation confirming does nothing. */
    private ConfirmAction action;

    /** The action to confirm; run() answers false when it failed. */
    public interface ConfirmAction {
        boolean run();
    }

    public ConfirmActionFragment() {
        setCancelable(true);
    }

    public static void show(@NonNull FragmentManager fragmentManager, String message, ConfirmAction action) {
        show(fragmentManager, message, action, false);
    }

    private static void show(FragmentManager fragmentManager, String message, ConfirmAction action, boolean failed) {
        ConfirmActionFragment fragment = new ConfirmActionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_FAILED, failed);
        fragment.setArguments(args);
        fragment.action = action;
        fragment.show(fragmentManager, ConfirmActionFragment.class.getName());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(requireActivity()).setMessage(args.getString(ARG_MESSAGE));
        if (args.getBoolean(ARG_FAILED)) {
            builder.setTitle(R.string.zm_chat_title_action_failed)
                    .setNegativeButton(R.string.zm_chat_btn_skip, new SkipClickListener(this))
                    .setPositiveButton(R.string.zm_chat_btn_retry, new RetryClickListener(this));
        } else {
            builder.setNegativeButton(R.string.zm_chat_btn_close, new CloseClickListener(this))
                    .setPositiveButton(R.string.zm_lbl_confirm, new ConfirmClickListener(this));
        }
        return builder.create();
    }

    /**
     * Runs the action; when it fails, the dialog is shown again with Retry and Skip.
     */
    void confirmAction() {
        if (action != null && !action.run()) {
            show(getParentFragmentManager(), requireArguments().getString(ARG_MESSAGE), action, true);
        }
    }
}
