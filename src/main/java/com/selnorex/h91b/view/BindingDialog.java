/*
 * Gives the shared CustomDialog.Builder a dialog of this type: create passes a new BindingDialog
 * in the MyDialog style and the dialog_binding layout to the inherited bind.
 */
package com.selnorex.h91b.view;

import android.app.Dialog;
import android.content.Context;

import com.selnorex.h91b.R;
import com.selnorex.h91b.mytool.CustomDialog;

/**
 * Asks whether to unbind the watch from this account.
 */
public class BindingDialog extends Dialog {

    public BindingDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public BindingDialog create() {
            return bind(new BindingDialog(context), R.layout.dialog_binding);
        }
    }
}
