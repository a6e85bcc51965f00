/*
 * Shows a bottom dialog with one picker over a fixed list and a unit label. The select button
 * returns the current value with the id fixed at construction, so one listener can serve several
 * pickers.
 */
package com.selnorex.h91b.selector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selnorex.h91b.R;

import java.util.Arrays;

/**
 * A picker of one value from a list, with its unit beside it; the choice goes back with the
 * picker's id.
 */
public class PickerArray {

    public interface IBtnPickerArray {
        void getPickerText(String text, int id);
    }

    private final Dialog seletorDialog;
    private final PickerView pv_all;

    public PickerArray(Context context, final IBtnPickerArray listener, final int id, String[] items, String unit) {
        seletorDialog = new Dialog(context, R.style.MyDialog);
        seletorDialog.setContentView(R.layout.dialog_pickerarray);
        seletorDialog.getWindow().setGravity(Gravity.BOTTOM);
        pv_all = (PickerView) seletorDialog.findViewById(R.id.pv_all);
        // Arrays.asList wraps the array as a fixed-size list; the picker starts on its middle
        // item.
        pv_all.setData(Arrays.asList(items));
        ((TextView) seletorDialog.findViewById(R.id.tv_unit)).setText(unit);
        seletorDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });
        seletorDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.getPickerText(pv_all.getSelect(), id);
                seletorDialog.dismiss();
            }
        });
    }

    public void show(String value) {
        // A value not in the list leaves the previous selection, which is the middle item on the
        // first show.
        pv_all.setSelected(value);
        seletorDialog.show();
    }
}
