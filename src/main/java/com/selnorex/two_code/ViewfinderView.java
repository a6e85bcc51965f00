/*
 * Paints a dim mask over the whole view except a centred square five eighths of the shorter side,
 * then a thin laser bar across the square's middle. drawViewfinder only asks for a redraw.
 */
package com.selnorex.two_code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selnorex.h91b.R;

/**
 * Darkens the preview around a square in its middle, where the code is to be held, with a laser
 * line across it.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        // Integer maths throughout. For example, a 1080x1920 view gives side 675, left 202 and top
        // 622.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2, top = (height - side) / 2;
        paint.setColor(getResources().getColor(R.color.viewfinder_mask));
        // Four bands cover the view around the square without overlapping: the full-width top, the
        // left and right strips beside the square, and the full-width bottom.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        paint.setColor(getResources().getColor(R.color.viewfinder_laser));
        // The bar is inset two pixels from each side of the square and spans rows top+side/2-1 to
        // top+side/2+2, three pixels high.
        canvas.drawRect(left + 2, top + side / 2 - 1, left + side - 2, top + side / 2 + 2, paint);
    }
}
