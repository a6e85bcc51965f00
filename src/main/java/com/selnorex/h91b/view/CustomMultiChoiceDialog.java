/*
 * The Builder collects items, a copy of their checked states, a per-item listener, and the texts
 * and listeners of two buttons. create inflates the layout, feeds the list from those arrays and
 * wires both buttons. Tapping a row flips the builder's own array, so getCheckedItems reads the
 * live state while the dialog is open or after it closes. The dialog class adds nothing to Dialog;
 * all state lives in the Builder.
 */
package com.selnorex.h91b.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selnorex.h91b.R;

/**
 * A dialog of items with a check box each and two buttons; the builder keeps what is checked.
 */
public class CustomMultiChoiceDialog extends Dialog {

    public CustomMultiChoiceDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        /**
         * setMultiChoiceItems must run before create, or getCount meets a null array. Each
         * position of items indexes checkedItems, so checkedItems must be at least as long.
         */
        private String[] items;
        private boolean[] checkedItems;
        private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            this.items = items;
            // Taps change this copy, never the caller's array.
            this.checkedItems = checkedItems.clone();
            this.multiChoiceListener = listener;
            return this;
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

        /**
         * This is the very array the rows toggle, not a copy, so writes by the holder show in rows
         * drawn later.
         */
        public boolean[] getCheckedItems() {
            return checkedItems;
        }

        public CustomMultiChoiceDialog create() {
            final CustomMultiChoiceDialog dialog = new CustomMultiChoiceDialog(context, R.style.MyDialog);
            dialog.setContentView(R.layout.dialog_multichoice_layout);
            ListView list = (ListView) dialog.findViewById(R.id.multichoiceList);
            list.setAdapter(new BaseAdapter() {
                public int getCount() {
                    return items.length;
                }

                public Object getItem(int position) {
                    return items[position];
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A recycled row gets its text, check state and click listener set again for
                    // the new position, so it keeps nothing from its old one.
                    View row = convertView != null ? convertView
                            : View.inflate(context, R.layout.dialog_multichoice_item, null);
                    ((TextView) row.findViewById(R.id.contact_name)).setText(items[position]);
                    final CheckBox check = (CheckBox) row.findViewById(R.id.chk_selectone);
                    check.setChecked(checkedItems[position]);
                    // The whole row toggles: the array first, then the box, then the listener with
                    // the new value. For example, tapping unchecked item 2 sets checkedItems[2]
                    // and calls onClick(dialog, 2, true).
                    row.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            checkedItems[position] = !checkedItems[position];
                            check.setChecked(checkedItems[position]);
                            if (multiChoiceListener != null) {
                                multiChoiceListener.onClick(dialog, position, checkedItems[position]);
                            }
                        }
                    });
                    return row;
                }
            });
            // The buttons report the standard positive and negative which codes.
            bind(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bind(final Dialog dialog, int id, String text, final DialogInterface.OnClickListener listener,
                          final int which) {
            Button button = (Button) dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the open dialog; with no
                    // listener the button only dismisses.
                    if (listener != null) listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
        }
    }
}
