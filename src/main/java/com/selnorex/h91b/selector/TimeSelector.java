/*
 * Builds a bottom-anchored dialog of five pickers whose entries are zero-padded strings. Years
 * span only the years of start and end, while months, hours and minutes are fixed lists. Days are
 * rebuilt by updateDays whenever year or month changes. show parses the moment, selects year and
 * month first so the day list fits that month, then selects day, hour and minute. Confirm joins
 * the five selections into the parse pattern for the listener, and cancel only dismisses.
 */
package com.selnorex.h91b.selector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selnorex.h91b.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A date and time picker between a first and a last moment ("yyyy-MM-dd HH:mm"); the choice goes
 * back in that form, and the days follow the month picked.
 */
public class TimeSelector {

    public interface IBtnTimeSelector {
        void gettime(String time);
    }

    /**
     * One pattern parses start, end and every show argument; Locale.US keeps the digits ASCII.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private final Dialog seletorDialog;
    private final PickerView year_pv, month_pv, day_pv, hour_pv, minute_pv;

    public TimeSelector(Context context, final IBtnTimeSelector listener, String start, String end) {
        seletorDialog = new Dialog(context, R.style.MyDialog);
        seletorDialog.setContentView(R.layout.dialog_selector);
        seletorDialog.getWindow().setGravity(Gravity.BOTTOM);
        year_pv = (PickerView) seletorDialog.findViewById(R.id.year_pv);
        month_pv = (PickerView) seletorDialog.findViewById(R.id.month_pv);
        day_pv = (PickerView) seletorDialog.findViewById(R.id.day_pv);
        hour_pv = (PickerView) seletorDialog.findViewById(R.id.hour_pv);
        minute_pv = (PickerView) seletorDialog.findViewById(R.id.minute_pv);
        // Only the years bound the choice: for example, start 2015-06-01 and end 2017-01-01 give
        // 2015, 2016 and 2017, each with all twelve months.
        year_pv.setData(range(calendar(start).get(Calendar.YEAR), calendar(end).get(Calendar.YEAR), "%d"));
        month_pv.setData(range(1, 12, "%02d"));
        hour_pv.setData(range(0, 23, "%02d"));
        minute_pv.setData(range(0, 59, "%02d"));
        // Fills the day list for whatever year and month the pickers start on, before any listener
        // is attached.
        updateDays();
        // One listener serves both year and month, so either change rebuilds the days; for
        // example, moving from January to February 2016 cuts 31 days to 29.
        PickerView.onSelectListener days = new PickerView.onSelectListener() {
            public void onSelect(String text) {
                updateDays();
            }
        };
        year_pv.setOnSelectListener(days);
        month_pv.setOnSelectListener(days);
        seletorDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });
        seletorDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every piece is already padded by range, so the text matches the parse pattern,
                // for example 2016-02-09 07:05.
                listener.gettime(year_pv.getSelect() + "-" + month_pv.getSelect() + "-" + day_pv.getSelect() + " "
                        + hour_pv.getSelect() + ":" + minute_pv.getSelect());
                seletorDialog.dismiss();
            }
        });
    }

    private Calendar calendar(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Text of ten characters or fewer gets " 00:00", so "2016-03-01" parses as midnight of
            // that day. A parse failure becomes an unchecked exception carrying the text.
            calendar.setTime(format.parse(time.length() <= 10 ? time + " 00:00" : time));
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
        return calendar;
    }

    private static List<String> range(int first, int last, String form) {
        List<String> values = new ArrayList<>();
        // Both ends are inclusive: range(1, 12, "%02d") gives 01 to 12, and first greater than
        // last gives an empty list.
        for (int i = first; i <= last; i++) values.add(String.format(Locale.US, form, i));
        return values;
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // clear drops today's time fields, so the calendar holds exactly the first of the picked
        // month. Calendar months are zero-based, hence the minus one.
        month.clear();
        month.set(Integer.parseInt(year_pv.getSelect()), Integer.parseInt(month_pv.getSelect()) - 1, 1);
        // The old day is read before the list is replaced and is selected again afterwards.
        String day = day_pv.getSelect();
        day_pv.setData(range(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        day_pv.setSelected(day);
    }

    /** Shows the picker at the given moment ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"). */
    public void show(String time) {
        Calendar at = calendar(time);
        year_pv.setSelected(String.valueOf(at.get(Calendar.YEAR)));
        // Plus one undoes the zero-based month, and the padding matches the list entries.
        month_pv.setSelected(String.format(Locale.US, "%02d", at.get(Calendar.MONTH) + 1));
        // The days are rebuilt for the new month before a day is selected, so the day being set is
        // looked up in the right list.
        updateDays();
        day_pv.setSelected(String.format(Locale.US, "%02d", at.get(Calendar.DAY_OF_MONTH)));
        hour_pv.setSelected(String.format(Locale.US, "%02d", at.get(Calendar.HOUR_OF_DAY)));
        minute_pv.setSelected(String.format(Locale.US, "%02d", at.get(Calendar.MINUTE)));
        seletorDialog.show();
    }
}
