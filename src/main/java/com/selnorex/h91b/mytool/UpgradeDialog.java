package com.selnorex.h91b.mytool;

import android.app.Dialog;
import android.content.Context;

import com.selnorex.h91b.R;

/**
 * Tells that a newer version of the app is out, with a button to fetch it and one to cancel.
 */
public class UpgradeDialog extends Dialog {

    public UpgradeDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public UpgradeDialog create() {
            return bind(new UpgradeDialog(context), R.layout.dialog_upgrade_layout);
        }
    }
}
