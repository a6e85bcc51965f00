/*
 * Lazily builds one shared instance around the application context of the first caller, then reads
 * the display's current width in pixels from that context's resources.
 */
package com.selnorex.h91b.selector;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtil {
    private static ScreenUtil instance;
    private final Context mContext;

    private ScreenUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ScreenUtil getInstance(Context context) {
        if (instance == null) instance = new ScreenUtil(context);
        return instance;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
