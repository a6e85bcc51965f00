/*
 * Builds a focusable popup from the calendar layout, full width and as tall as its content, and
 * puts a CalendarCard in its frame. Taps on a day go straight to the caller's listener; a month
 * change first rewrites the title, then goes on to the caller. The previous and next buttons move
 * the card by one month, which is what triggers those month changes.
 */
package com.selnorex.h91b.popcalendar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnorex.h91b.R;

/**
 * The calendar popup that the track, steps and card screens share: a month with buttons to the
 * months before and after, shown against an anchor view with the caller's gravity.
 */
public class PopCalendarWindow extends PopupWindow {
    /**
     * Package-private so the singleton subclasses can tell which activity a popup was built for.
     */
    final Activity activity;
    private final View anchor;
    private final int gravity;
    private final CalendarCard card;

    PopCalendarWindow(Activity activity, View anchor, int gravity, final CalendarCard.OnCellClickListener listener,
                      OnDismissListener dismissListener) {
        super(View.inflate(activity, R.layout.layout_calendar, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.anchor = anchor;
        this.gravity = gravity;
        final TextView title = (TextView) getContentView().findViewById(R.id.tv_year);
        card = new CalendarCard(activity, new CalendarCard.OnCellClickListener() {
            public void clickDate(CustomDate date) {
                listener.clickDate(date);
            }

            public void changeDate(CustomDate date) {
                // The title shows the year and the 1-based month, each followed by its unit
                // character.
                title.setText(date.year + "年" + date.month + "月");
                listener.changeDate(date);
            }
        });
        ((FrameLayout) getContentView().findViewById(R.id.activity_user_calendar_Viewpager)).addView(card);
        CustomDate shown = card.getShowDate();
        // The card does not report its starting month, so the title is set once here instead.
        title.setText(shown.year + "年" + shown.month + "月");
        getContentView().findViewById(R.id.activity_user_calendar_PreMonthBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                card.moveMonth(-1);
            }
        });
        getContentView().findViewById(R.id.activity_user_calendar_NextMonthBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                card.moveMonth(1);
            }
        });
        setOnDismissListener(dismissListener);
    }

    public CalendarCard getCard() {
        return card;
    }

    void showAtAnchor() {
        // Zero offsets place the popup by gravity alone within the anchor's window.
        showAtLocation(anchor, gravity, 0, 0);
    }

    public void Mydismiss() {
        dismiss();
    }
}
