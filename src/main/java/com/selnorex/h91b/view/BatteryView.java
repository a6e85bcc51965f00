/*
 * Draws a battery gauge: a bitmap stretched over the whole view, with a thick line across its
 * middle whose length follows the level given to setbattery and grows in over successive frames.
 */
package com.selnorex.h91b.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selnorex.h91b.R;

@SuppressLint("ResourceAsColor")
public class BatteryView extends View {
    private float maxbattery = 0;
    private float battery = 0;
    private Paint paint;
    private Paint paint_text;
    private Context context;
    private int animation_num = 0;
    private Bitmap bit;
    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public void init(Context context) {
        this.context = context;
        bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.dingwei_dian);
        //绘笔的初始化
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(R.color.locate_black));
        paint_text = new Paint();
        paint_text.setAntiAlias(true);
        paint_text.setTextAlign(Paint.Align.CENTER);
    }
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        paint.setStrokeWidth(h*8/10);
        maxbattery = w*16/20;
        canvas.drawBitmap(bit, new Rect(0, 0, bit.getWidth(), bit.getHeight()), new RectF(0, 0, w, h), paint);
        
        // A level of 0 or below draws no line at all.
        if (battery > 0) {
        	// Full end x is w*17/20 minus the missing share of maxbattery, scaled by animation
        	// progress; for w=200 and battery=50, maxbattery=160 and the end reaches (170-80)=90,
        	// while battery=100 reaches 170, a full length of 160 from x=10.
        	canvas.drawLine(w/20, h/2, (w*17/20 - ((maxbattery*(100-battery))/100))*animation_num/100, h/2, paint);
		}
        
        // Each frame adds 2 and redraws, so the line reaches full length after 50 frames;
        // setbattery restarts the count at 0.
        if (animation_num < 100) {
            animation_num += 2;
            invalidate();
        }
    }
    public void setbattery(float b) {
        battery = b;
        animation_num = 0;
        invalidate();
    }
}
