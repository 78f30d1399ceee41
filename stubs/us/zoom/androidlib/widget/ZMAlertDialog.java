// A small working replacement of Zoom's Android UI library: an AlertDialog with its Builder.
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ZMAlertDialog extends AlertDialog {
    public ZMAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener adapterListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** A list of the adapter's rows; a click hands the row's position to the listener and closes the dialog. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            this.adapter = adapter;
            this.adapterListener = listener;
            return this;
        }

        public ZMAlertDialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (adapter != null) {
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                list.setOnItemClickListener((parent, row, position, id) -> {
                    adapterListener.onClick(dialog, position);
                    dialog.dismiss();
                });
                dialog.setView(list);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            return dialog;
        }
    }
}
