package com.selnorex.h91b.view;

import android.app.Dialog;
import android.content.Context;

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

        public TransferManagerDialog create() {
            return bind(new TransferManagerDialog(context), R.layout.dialog_transfer_manage);
        }
    }
}
