/*
 * Builds dialogs of this type through CustomDialog.Builder: create passes a new
 * TransferManagerDialog in the MyDialog style with the dialog_transfer_manage layout to the
 * inherited bind. The negative button's listener is wrapped before it is stored.
 */
package com.selnorex.h91b.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selnorex.h91b.R;
import com.selnorex.h91b.mytool.CustomDialog;

/**
 * Asks whether the watch's management moves to this guardian.
 */
public class TransferManagerDialog extends Dialog {

    public TransferManagerDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        /** Cancel closes this dialog after its listener has run. */
        @Override
        public CustomDialog.Builder setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
            return super.setNegativeButton(text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A null listener is allowed and the dialog still closes; which is passed on
                    // unchanged.
                    if (listener != null) listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
        }

        public TransferManagerDialog create() {
            return bind(new TransferManagerDialog(context), R.layout.dialog_transfer_manage);
        }
    }
}
