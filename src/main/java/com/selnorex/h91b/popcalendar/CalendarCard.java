package com.selnorex.h91b.popcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.selnorex.h91b.R;

import java.util.Calendar;

/**
 * A month of days, a week a row from Sunday; a tap on a day tells the listener, and a change of
 * month tells it the new month's first day.
 */
public class CalendarCard extends View {

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }

    private final OnCellClickListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar mMonth = Calendar.getInstance();

    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        mListener = listener;
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The first day of the month shown. */
    public CustomDate getShowDate() {
        return new CustomDate(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1, 1);
    }

    /** Shows the month that lies the given number of months away. */
    public void moveMonth(int months) {
        mMonth.add(Calendar.MONTH, months);
        invalidate();
        mListener.changeDate(getShowDate());
    }

    /** Picks a day of the month shown, as a tap on its cell does. */
    public void clickDay(int day) {
        if (day >= 1 && day <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            CustomDate month = getShowDate();
            mListener.clickDate(new CustomDate(month.year, month.month, day));
        }
    }

    private int firstColumn() {
        return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = getHeight() / 6f;
        mPaint.setTextSize(cellH * 0.4f);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
        for (int day = 1; day <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            int cell = firstColumn() + day - 1;
            boolean isToday = thisMonth && day == today.get(Calendar.DAY_OF_MONTH);
            mPaint.setColor(getResources().getColor(isToday ? R.color.main_color : R.color.text_black));
            canvas.drawText(String.valueOf(day), (cell % 7 + 0.5f) * cellW, (cell / 7 + 0.65f) * cellH, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * 6 / getHeight());
            clickDay(row * 7 + column - firstColumn() + 1);
        }
        return true;
    }
}
