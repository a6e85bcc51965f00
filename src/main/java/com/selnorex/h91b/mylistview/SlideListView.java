/*
 * Turns sideways drags on rows into slides of each row's front layer. Intercept and touch events
 * both go through one SlideTouchListener. It finds the row under the down and claims the gesture
 * once the finger passes the touch slop more sideways than vertically. It then moves the front
 * layer within the width of the back view it reveals, and on release snaps it open or shut. One
 * opened row is remembered, and it closes when a gesture starts on another row.
 */
package com.selnorex.h91b.mylistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.view.MySwitch;

/**
 * A list whose rows (from a {@link SlideBaseAdapter}) slide sideways to show their back views: a
 * drag to the left opens the right back view, one to the right the left back view, as the mode
 * allows. A {@link MySwitch} in a row takes the drags that begin on it instead.
 */
public class SlideListView extends ListView {

    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    public final SlideTouchListener mTouchListener = new SlideTouchListener();
    private SlideMode mSlideMode = SlideMode.NONE;
    private int mAnimationTime;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideListView);
        // The attribute indexes SlideMode: 0 NONE (the default), 1 LEFT, 2 RIGHT, 3 BOTH; the
        // animation time is in milliseconds, 200 by default.
        mSlideMode = SlideMode.values()[a.getInt(R.styleable.SlideListView_slideMode, 0)];
        mAnimationTime = a.getInt(R.styleable.SlideListView_slideAnimationTime, 200);
        a.recycle();
    }

    public void setSlideMode(SlideMode mode) {
        mSlideMode = mode;
        mTouchListener.close();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mTouchListener.intercept(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mTouchListener.touch(ev) || super.onTouchEvent(ev);
    }

    /** Follows a drag across the row it began on. */
    public class SlideTouchListener {
        private MySwitch mSwitch;
        /**
         * mFront is the front layer of the row under the last down, or null when that down hit no
         * row; mOpen is the front layer the last release left open.
         */
        private View mFront;
        private View mOpen;
        private float mDownX, mDownY, mStartX;
        private boolean mSliding;

        /** The switch that takes this gesture; a new gesture forgets it. */
        public void setslide(MySwitch mySwitch) {
            mSwitch = mySwitch;
        }

        boolean intercept(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                mSwitch = null;
                // Adapter position minus first visible position gives the child index; a down on
                // no row gives an out-of-range index and so a null row.
                View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mFront = row == null ? null : row.findViewById(R.id.slide_id_front_view);
                if (mOpen != null && mOpen != mFront) close();
                mStartX = mFront == null ? 0 : mFront.getTranslationX();
                // The down is never intercepted, so a child such as a switch still receives it.
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mSwitch == null && mFront != null
                    && mSlideMode != SlideMode.NONE) {
                float dx = ev.getX() - mDownX;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Sliding latches for the rest of the gesture: with a 16 px slop, 20 px sideways
                // and 5 down starts it, but 20 sideways and 30 down does not.
                mSliding = mSliding || Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
            }
            return mSliding;
        }

        boolean touch(MotionEvent ev) {
            if (mSwitch != null) return mSwitch.setonT(ev);
            // intercept runs here too, so events that no child took still update the state; until
            // a slide starts, the list handles them normally.
            if (!intercept(ev) && !mSliding) return false;
            float dx = ev.getX() - mDownX + mStartX;
            int right = width(R.id.slide_id_right_back_view), left = width(R.id.slide_id_left_back_view);
            boolean canLeft = mSlideMode == SlideMode.RIGHT || mSlideMode == SlideMode.BOTH;
            boolean canRight = mSlideMode == SlideMode.LEFT || mSlideMode == SlideMode.BOTH;
            // Leftward travel needs RIGHT or BOTH mode and is capped by the right back view's
            // width; rightward travel needs LEFT or BOTH and is capped by the left one's. In RIGHT
            // mode with a 120 px right view, -200 clamps to -120 and 50 to 0.
            float x = Math.max(canLeft ? -right : 0, Math.min(canRight ? left : 0, dx));
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mFront.setTranslationX(x);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past half a back view's width the row snaps fully open, otherwise shut: with
                    // 120 px, -70 opens to -120 and -50 returns to 0.
                    float end = x < -right / 2f ? -right : x > left / 2f ? left : 0;
                    mFront.animate().translationX(end).setDuration(mAnimationTime);
                    mOpen = end == 0 ? null : mFront;
                    mSliding = false;
                    break;
                default:
                    break;
            }
            return true;
        }

        private int width(int backId) {
            // Back views are siblings of the front layer; a missing one counts as 0 wide, which
            // blocks travel that way.
            View back = ((View) mFront.getParent()).findViewById(backId);
            return back == null ? 0 : back.getWidth();
        }

        void close() {
            if (mOpen != null) mOpen.animate().translationX(0).setDuration(mAnimationTime);
            mOpen = null;
        }
    }
}
