/*
 * Keeps one static calendar popup for the card tab and hands it out, building a new one whenever a
 * different activity asks.
 */
package com.selnorex.h91b.popcalendar;

import android.app.Activity;
import android.view.View;

/**
 * The card tab's calendar popup: one for the screen that asked for it last.
 */
public class PopCalendar extends PopCalendarWindow {
    private static PopCalendar instance;

    private PopCalendar(Activity activity, View anchor, int gravity, CalendarCard.OnCellClickListener listener,
                              OnDismissListener dismissListener) {
        super(activity, anchor, gravity, listener, dismissListener);
    }

    public static PopCalendar getInstance(Activity activity, View anchor, int gravity,
                                                CalendarCard.OnCellClickListener listener,
                                                OnDismissListener dismissListener) {
        // On reuse, the anchor, gravity and listeners passed now are ignored; those of the first
        // call stay.
        if (instance == null || instance.activity != activity) {
            instance = new PopCalendar(activity, anchor, gravity, listener, dismissListener);
        }
        return instance;
    }

    public static void show() {
        if (instance != null) instance.showAtAnchor();
    }

    public void destroy() {
        dismiss();
        // Clearing the field makes the next getInstance build a fresh popup; show does nothing
        // until then.
        instance = null;
    }
}
