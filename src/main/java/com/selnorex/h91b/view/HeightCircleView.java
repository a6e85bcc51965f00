/*
 * Draws a dial of numbers and tick marks around a circle that the user turns by dragging sideways,
 * shows the current reading in the middle with a unit label under a fixed triangle pointer, and
 * passes the reading to getnum after each draw. Touch handling changes upnum, the dial rotation in
 * degrees, within limits; onDraw turns upnum into both the arc positions and the shown number, so
 * the two stay in step.
 */
package com.selnorex.h91b.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnorex.h91b.R;

@SuppressLint("ResourceAsColor")
public class HeightCircleView extends View {
	public float x = 0;
	private RectF oval2;
	private Paint paint;
	private Paint paint_text;
	private Context context;
	private Paint trianglepaint;
	/**
	 * Rotation in degrees; moves keep it within -450 to 90, and each 6 degrees is one unit of the
	 * reading.
	 */
	int upnum = 0;
	int num = 0;
	Path path;
	final double pi = 3.1415926535898;
	Path trianglepath = new Path();

	public HeightCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HeightCircleView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		//绘笔的初始化
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint_text = new Paint();
		paint_text.setAntiAlias(true);
		paint_text.setTextAlign(Paint.Align.CENTER);

		trianglepaint = new Paint();
		trianglepaint.setColor(context.getResources().getColor(R.color.main_color));
		//path初始化
		path = new Path();
		trianglepath = new Path();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = canvas.getWidth();
		int h = canvas.getHeight();

		int r = h*2/3;

		// Integer division truncates, e.g. upnum=-60 gives 15+10=25 and upnum=90 gives 0, so the
		// reading runs from 0 to 90.
		num = 15 - upnum/6;
		//设置宽度
		paint.setStrokeWidth(w/30);
		//矩形范围
		oval2 = new RectF(w/2-(h*2/3), h/3, w/2+(h*2/3), h*5/3);
		//绘制文字圆参数
		path.reset();
		// Same centre (w/2, h) and radius 2h/3 as oval2, so labels run along the tick circle.
		path.addCircle(w/2, h, r, Path.Direction.CW);

		paint.setColor(context.getResources().getColor(R.color.text_gray));

		//绘文字
		paint_text.setColor(context.getResources().getColor(R.color.text_gray));
		paint_text.setTextSize(w/30);
		// A tick every 6 degrees, each drawn 1 degree backwards from upnum+i; labels only where i
		// is a multiple of 30, showing i/6, i.e. every fifth unit.
		for (int i = 0; i <= 360; i += 6) {
			if ((i%5) == 0) {
				// A label is drawn only when its rotated angle upnum+i falls between 0 and 170.
				if (i <= (170-upnum) && i >= (0-upnum)) {
					// hOffset is the arc length from the path start to angle upnum+i, which places
					// the label at that angle on the circle.
					canvas.drawTextOnPath((i/6)+"", path, (float)(((r*2*pi)*(upnum+i)/360)), h/10, paint_text);
				}
			}
			//绘标尺
			canvas.drawArc(oval2, upnum+i, -1, false, paint);	

		}
		// Labels only, no ticks, continuing to i=540 so that with negative upnum labels up to 90
		// can still be drawn.
		for (int i = 366; i <= 540; i += 6) {
			if ((i%5) == 0) {
				if (i <= (170-upnum) && i >= (0-upnum)) {
					canvas.drawTextOnPath((i/6)+"", path, (float)(((r*2*pi)*(upnum+i)/360)), h/10, paint_text);
				}
			}
		}

		//显示数字
		paint_text.setTextSize(w/10);
		paint_text.setColor(context.getResources().getColor(R.color.main_color));
		canvas.drawText(num+"",w/2,h*80/100, paint_text);
		//显示单位
		paint_text.setTextSize(w/20);
		canvas.drawText("公斤",w/2+w/9,h*80/100, paint_text);
		//绘三角形
		trianglepath.reset();
		// Pointer tip sits at y=h/3, the top edge of oval2, just left of centre.
		trianglepath.moveTo(w/2-23, h/3-20);
		trianglepath.lineTo(w/2-3, h/3);
		trianglepath.lineTo(w/2+17, h/3-20);
		trianglepath.close();
		canvas.drawPath(trianglepath, trianglepaint);

		// Called after every draw so an overriding subclass sees the current reading.
		getnum(num);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Snaps toward zero to a whole unit, e.g. 13 becomes 12 and -13 becomes -12, which
			// makes the shown reading match the rest position.
			upnum = upnum-(upnum%6);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:

			// Faster moves turn further: more than 50 px since the last event adds 10 degrees,
			// over 40 adds 8, down to 1 for 10 px or less; a step that would reach 90 falls to a
			// smaller one, and the +1 fallback can land exactly on 90.
			if (x < event.getX() && upnum < 90) {
				if (event.getX() - x > 50 && upnum + 10 < 90) upnum += 10;
				else if (event.getX() - x > 40 && upnum + 8 < 90) upnum += 8;
				else if (event.getX() - x > 30 && upnum + 6 < 90) upnum += 6;
				else if (event.getX() - x > 20 && upnum + 4 < 90) upnum += 4;
				else if (event.getX() - x > 10 && upnum + 2 < 90) upnum += 2;
				else upnum = upnum + 1;
			} else if(x > event.getX() && upnum > -450){
				// Mirror of the rightward case with -450 as the limit, which the -1 fallback can
				// reach.
				if (x - event.getX() > 50 && upnum - 10 > -450) upnum -= 10;
				else if (x - event.getX() > 40 && upnum - 8 > -450) upnum -= 8;
				else if (x - event.getX() > 30 && upnum - 6 > -450) upnum -= 6;
				else if (x - event.getX() > 20 && upnum - 4 > -450) upnum -= 4;
				else if (x - event.getX() > 10 && upnum - 2 > -450) upnum = upnum - 2;
				else upnum = upnum - 1;
			}
			// Resetting x makes each step measure the move since the previous event, not since the
			// press.
			x = event.getX();
			invalidate();	
			break;		
		default:
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	//每次绘制后回调当前数值，供子类覆盖
	public void getnum(int her){
		
	};

}
