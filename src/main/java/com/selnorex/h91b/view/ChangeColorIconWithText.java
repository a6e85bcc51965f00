/*
 * Reads two icons, a colour, a label and a text size from XML attributes. onDraw cross-fades by
 * mAlpha: the plain icon and a grey label are drawn at 255 minus the alpha, and the coloured icon
 * and the label in mColor at the alpha itself. setIconAlpha stores the fraction and asks for a
 * redraw.
 */
package com.selnorex.h91b.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.selnorex.h91b.R;

/**
 * A tab button: its icon over its label, both turning from the plain icon (icon_bg) to the
 * coloured one (icon, color) as its alpha goes from 0 to 1.
 */
public class ChangeColorIconWithText extends View {
    private Bitmap mIcon, mIconBg;
    private int mColor;
    private String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mAlpha;

    public ChangeColorIconWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconWithText);
        mIcon = bitmap(a.getDrawable(R.styleable.ChangeColorIconWithText_icon));
        mIconBg = bitmap(a.getDrawable(R.styleable.ChangeColorIconWithText_icon_bg));
        // An unset colour falls back to this blue, and an unset text size falls back to 12sp.
        mColor = a.getColor(R.styleable.ChangeColorIconWithText_color, 0xFF3FA9F5);
        mText = a.getString(R.styleable.ChangeColorIconWithText_text);
        mPaint.setTextSize(a.getDimension(R.styleable.ChangeColorIconWithText_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        a.recycle();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static Bitmap bitmap(android.graphics.drawable.Drawable drawable) {
        // Only bitmap drawables are kept; any other kind gives null, and onDraw skips that layer.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public void setIconAlpha(float alpha) {
        mAlpha = alpha;
        invalidate();
    }

    public float getIconAlpha() {
        return mAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = mPaint.getTextSize();
        // The icon is a square no wider than the view and no taller than the height left after 1.5
        // text heights, never negative. For example, 100×120 with 20px text gives side 90.
        int side = (int) Math.max(0, Math.min(getWidth(), getHeight() - textHeight * 1.5f));
        Rect icon = new Rect((getWidth() - side) / 2, 0, (getWidth() + side) / 2, side);
        // ceil makes any non-zero fraction show some colour. For example, 0.5 gives 128 for the
        // coloured layers and 127 for the plain ones, and the two always sum to 255.
        int alpha = (int) Math.ceil(255 * mAlpha);
        mPaint.setAlpha(255 - alpha);
        if (mIconBg != null) canvas.drawBitmap(mIconBg, null, icon, mPaint);
        mPaint.setAlpha(alpha);
        if (mIcon != null) canvas.drawBitmap(mIcon, null, icon, mPaint);
        if (mText != null) {
            // setColor also replaces the paint's alpha, so each colour change is followed by
            // setAlpha. Both labels share one baseline, a third of a text height above the bottom.
            mPaint.setColor(0xFF888888);
            mPaint.setAlpha(255 - alpha);
            canvas.drawText(mText, getWidth() / 2f, getHeight() - textHeight / 3, mPaint);
            mPaint.setColor(mColor);
            mPaint.setAlpha(alpha);
            canvas.drawText(mText, getWidth() / 2f, getHeight() - textHeight / 3, mPaint);
        }
    }
}
