package com.selnorex.h91b.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.selnorex.h91b.R;
import com.selnorex.h91b.mytool.CustomDialog;

/**
 * Asks whether to shut the watch down or restart it; the positive button tells its listener the
 * choice as which (0 shut down, 1 restart).
 */
public class CloseDialog extends Dialog {

    public CloseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public CloseDialog create() {
            return bind(new CloseDialog(context), R.layout.dialog_close_layout);
        }

        @Override
        protected int which(Dialog dialog, int button) {
            if (button != DialogInterface.BUTTON_POSITIVE) return button;
            return ((RadioGroup) dialog.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId() == R.id.radio_reset ? 1 : 0;
        }
    }
}
