/*
 * Holds a list, the selected index, and mMoveLen, the part of the current drag not yet turned into
 * whole steps. Each move adds the finger's travel to mMoveLen and steps the selection once per
 * half row crossed. All five visible rows are drawn shifted by the remainder. On release the
 * offset snaps back, and both listeners hear the final choice.
 */
package com.selnorex.h91b.selector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnorex.h91b.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll picker of strings: the selected one sits in the middle, its neighbours above and below;
 * a drag moves the selection one row per row height and tells the listeners where it stopped.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    public interface IBtnPickerupdate {
        void getPickerupdate(String text, int id);
    }

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastDownY;
    private float mMoveLen;
    private onSelectListener mSelectListener;
    private IBtnPickerupdate mIBtn;
    private int mIBtnId;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        // The selection starts at the middle: index 2 for 5 items, 2 for 4, and 0 for an empty
        // list.
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    public void setSelected(String text) {
        int index = mDataList.indexOf(text);
        // Text not in the list leaves the selection as it was.
        if (index >= 0) {
            mCurrentSelected = index;
            invalidate();
        }
    }

    public String getSelect() {
        return mDataList.isEmpty() ? "" : mDataList.get(mCurrentSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void SetmIBtn(IBtnPickerupdate mIBtn, int id) {
        this.mIBtn = mIBtn;
        this.mIBtnId = id;
    }

    private float rowHeight() {
        // Five rows fill the height; the 1 px floor keeps a view of height 0 from jumping to an
        // end of the list on any travel.
        return Math.max(1, getHeight() / 5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        for (int offset = -2; offset <= 2; offset++) {
            int index = mCurrentSelected + offset;
            if (index < 0 || index >= mDataList.size()) continue;
            boolean selected = offset == 0;
            mPaint.setTextSize(row * (selected ? 0.6f : 0.45f));
            mPaint.setColor(getResources().getColor(selected ? R.color.main_color : R.color.text_gray));
            // Adding a third of the text size lowers the baseline so the glyphs sit roughly
            // centred on their row.
            float y = getHeight() / 2f + offset * row + mMoveLen + mPaint.getTextSize() / 3;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float row = rowHeight();
                // Dragging down moves to earlier items: in a 500 px view rows are 100 px, so a 60
                // px drag down selects the item above and leaves mMoveLen at -40.
                while (mMoveLen > row / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= row;
                }
                // At either end the loops stop, so the text keeps following the finger until
                // release.
                while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += row;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                // Listeners are told on every release, even when the selection did not change.
                if (mSelectListener != null) mSelectListener.onSelect(getSelect());
                if (mIBtn != null) mIBtn.getPickerupdate(getSelect(), mIBtnId);
                break;
            default:
                break;
        }
        return true;
    }
}
