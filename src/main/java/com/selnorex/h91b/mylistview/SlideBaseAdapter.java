package com.selnorex.h91b.mylistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.selnorex.h91b.R;

/**
 * An adapter whose rows are a front view over a left and a right back view, which a
 * {@link SlideListView} reveals by sliding the front view aside.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
    protected final Context mContext;
    private final LayoutInflater mInflater;

    public SlideBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /** A row of the given position: its back views (where their layouts are not 0) under its front view. */
    public View createConvertView(int position) {
        FrameLayout row = new FrameLayout(mInflater.getContext());
        addLayer(row, getLeftBackViewId(position), R.id.slide_id_left_back_view, Gravity.LEFT);
        addLayer(row, getRightBackViewId(position), R.id.slide_id_right_back_view, Gravity.RIGHT);
        addLayer(row, getFrontViewId(position), R.id.slide_id_front_view, Gravity.NO_GRAVITY);
        return row;
    }

    private void addLayer(FrameLayout row, int layoutId, int id, int gravity) {
        if (layoutId == 0) return;
        FrameLayout layer = new FrameLayout(row.getContext());
        layer.setId(id);
        mInflater.inflate(layoutId, layer, true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                gravity == Gravity.NO_GRAVITY ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, gravity);
        row.addView(layer, params);
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);
}
