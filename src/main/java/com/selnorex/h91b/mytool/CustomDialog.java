/*
 * Builds dialogs whose layout holds a positive and a negative button and, for the plain dialog, a
 * title and a text field. The Builder setters only store texts and listeners, so they must be
 * called before create, whose bind step sets the layout and wires both buttons. Subclasses reuse
 * bind with other layouts and may override which. The text field accessors work only after create,
 * which finds the field.
 */
package com.selnorex.h91b.mytool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnorex.h91b.R;

/**
 * A dialog with a title, a text field and two buttons; each button's listener decides whether the
 * dialog closes.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        protected final Context context;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private EditText mEditText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** The dialog with its title (none for 0). */
        public CustomDialog create(int titleId) {
            CustomDialog dialog = bind(new CustomDialog(context, R.style.MyDialog), R.layout.dialog_normal_layout);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            if (titleId == 0) title.setVisibility(View.GONE);
            else title.setText(titleId);
            // mEditText belongs to the latest dialog created, so gettext and setEditText act on
            // that dialog.
            mEditText = (EditText) dialog.findViewById(R.id.mEditText);
            return dialog;
        }

        public String gettext() {
            return mEditText.getText().toString();
        }

        public void setEditText(String text) {
            mEditText.setText(text);
        }

        /** Sets the layout on the dialog and wires its two buttons. */
        protected <D extends Dialog> D bind(D dialog, int layoutId) {
            dialog.setContentView(layoutId);
            // Texts and listeners are captured when bind runs, so later setter calls do not change
            // dialogs already created.
            button(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /** What a button tells its listener as which: by default the button itself. */
        protected int which(Dialog dialog, int button) {
            return button;
        }

        private void button(final Dialog dialog, int id, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            // A button whose text was never set is hidden rather than shown empty.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Without a listener a click just closes the dialog; with one, the dialog
                    // stays open unless the listener dismisses it.
                    if (listener == null) dialog.dismiss();
                    else listener.onClick(dialog, which(dialog, which));
                }
            });
        }
    }
}
