/*
 * Holds the track screen's calendar popup as a static singleton separate from the other two,
 * replaced when a different activity requests it.
 */
package com.selnorex.h91b.popcalendar;

import android.app.Activity;
import android.view.View;

/**
 * The track screen's calendar popup: one for the screen that asked for it last.
 */
public class PopCalendar_Track extends PopCalendarWindow {
    private static PopCalendar_Track instance;

    private PopCalendar_Track(Activity activity, View anchor, int gravity, CalendarCard.OnCellClickListener listener,
                              OnDismissListener dismissListener) {
        super(activity, anchor, gravity, listener, dismissListener);
    }

    public static PopCalendar_Track getInstance(Activity activity, View anchor, int gravity,
                                                CalendarCard.OnCellClickListener listener,
                                                OnDismissListener dismissListener) {
        // Only the first call per activity sets the anchor, gravity and listeners; later calls
        // from that activity get the same popup unchanged.
        if (instance == null || instance.activity != activity) {
            instance = new PopCalendar_Track(activity, anchor, gravity, listener, dismissListener);
        }
        return instance;
    }

    public static void show() {
        if (instance != null) instance.showAtAnchor();
    }

    public void destroy() {
        dismiss();
        // After destroy, show is a no-op until getInstance builds a new popup.
        instance = null;
    }
}
