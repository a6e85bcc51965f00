/*
 * Holds the steps screen's calendar popup in a static field of its own, apart from the other
 * popups, and rebuilds it when another activity asks for it.
 */
package com.selnorex.h91b.popcalendar;

import android.app.Activity;
import android.view.View;

/**
 * The steps screen's calendar popup: one for the screen that asked for it last.
 */
public class PopCalendar_Step extends PopCalendarWindow {
    private static PopCalendar_Step instance;

    private PopCalendar_Step(Activity activity, View anchor, int gravity, CalendarCard.OnCellClickListener listener,
                              OnDismissListener dismissListener) {
        super(activity, anchor, gravity, listener, dismissListener);
    }

    public static PopCalendar_Step getInstance(Activity activity, View anchor, int gravity,
                                                CalendarCard.OnCellClickListener listener,
                                                OnDismissListener dismissListener) {
        // A call from the same activity returns the existing popup and drops the anchor, gravity
        // and listeners it was given.
        if (instance == null || instance.activity != activity) {
            instance = new PopCalendar_Step(activity, anchor, gravity, listener, dismissListener);
        }
        return instance;
    }

    public static void show() {
        // Without a popup built by getInstance, this does nothing.
        if (instance != null) instance.showAtAnchor();
    }

    public void destroy() {
        dismiss();
        instance = null;
    }
}
