/*
 * Custom on/off switch: a knob bitmap slides along a track whose coloured on and off parts move
 * with it, masked by a background bitmap. A tap toggles the state; a drag moves the knob between
 * min and max and on release settles to whichever half it is in. User changes reach IBtnMySwitch
 * only when the state actually changes, while setCheck sets state without a callback. Touches only
 * show a toast unless setIBtn was called with true; inside a SlideListView the switch hands itself
 * to the list's touch listener during a gesture, and setonT lets the list forward events.
 */
package com.selnorex.h91b.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnorex.h91b.R;
import com.selnorex.h91b.mylistview.SlideListView;
import com.selnorex.h91b.mytool.MyToast;

@SuppressLint("DrawAllocation")
public class MySwitch extends View{
	private Context context;
	// 滑标X位置
	private float mov_x = 0, DOWN_x,
			// 按钮X初始位置
	Switch_x = 0;
	/**
	 * Width of the knob bitmap, used for both sides of its source rectangle.
	 */
	private int circle_d;
	private int width = 0, height = 0;
	/**
	 * max and min are the knob centre limits, recomputed on each draw.
	 */
	private float max = 0;
	private float min = 0;
	private Bitmap bit_circle, bit_bg;
	private Paint paint;
	/**
	 * True only when the current press began on the knob, which is what lets moves drag it.
	 */
	private Boolean isswitch = false;
	//是否选中
	private Boolean check = true;
	private SlideListView mSlideListView;
	
	/**
	 * Stays null until setIBtn is called, which blocks all touches.
	 */
	private Boolean isAdministrator;
	// 透明背景作图
	private PorterDuffXfermode mPorterDuffXfermode;
	private Paint bgPaint;
	private IBtnMySwitch mIBtnMySwitch;
	
	public MySwitch(Context context) {
		super(context);
		init(context);
	}

	public MySwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Set when setonT first forwards an event, cleared in the drag branch of ACTION_UP.
	 */
	Boolean isslide  = false;

	//设置父列表
	public void setslide(SlideListView mSlideListView){
		this.mSlideListView = mSlideListView;
	}
	//设置权限,回调函数
	public void setIBtn(Boolean isAdministrator,IBtnMySwitch mIBtnMySwitch){
		this.isAdministrator = isAdministrator;
		this.mIBtnMySwitch = mIBtnMySwitch;
	}

	//回调设置选中
	private void MysetCheck(Boolean b){
		//若仅仅不一样才调用
		if (mIBtnMySwitch != null && check != b) {
			mIBtnMySwitch.getSwitch(this,b);
		}
		check = b;
		if (b) {
			Switch_x = max;
		}else {
			Switch_x = min;
		}
		invalidate();
	};

	/**
	 * 设置小滑标的状态
	 * @param b true为开
	 */
	public void setCheck(Boolean b){
		// Before the first draw max and min are 0, so Switch_x becomes 0 and onDraw then positions
		// the knob from check.
		check = b;
		if (b) {
			Switch_x = max;
		}else {
			Switch_x = min;
		}
		invalidate();
	};

	//获取滑标的状态
	public Boolean isCheck(){
		return check;
	};

	public void init(Context context) {
		this.context = context;
		bit_circle = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.slding)).getBitmap();
		bit_bg = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.switch_bg)).getBitmap();
		circle_d = bit_circle.getWidth();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.main_color));
		mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		bgPaint = new Paint();
		bgPaint.setDither(true);
		bgPaint.setFilterBitmap(true);
		bgPaint.setXfermode(mPorterDuffXfermode);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		width = canvas.getWidth();
		height = canvas.getHeight();
		// Keeps a knob of diameter height inside the view, e.g. width 100, height 40 gives min 20
		// and max 80.
		max = width - height/2;
		min = height/2;
		// Switch_x of 0 marks an unplaced knob; for a positive height min is above 0, so a placed
		// knob never sits at 0.
		if (check && Switch_x == 0) {
			Switch_x = max;
		}else if(Switch_x == 0) {
			Switch_x = min;
		}

		// A separate layer lets the DST_IN background bitmap mask only the coloured rectangles
		// drawn into it.
		int sc= canvas.saveLayer(0, 0, width, height, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		//开启部分
		paint.setColor(context.getResources().getColor(R.color.main_color));
		// The on and off parts share an edge at the knob centre: with width 100 and height 40,
		// Switch_x=80 gives on 0..80 and off 80..180, while Switch_x=20 shifts both by -60 to on
		// -60..20 and off 20..120.
		canvas.drawRect(new Rect((int) (Switch_x-max), 0, (int)(Switch_x-max+width-height/2), height), paint);
		//关闭部分
		paint.setColor(context.getResources().getColor(R.color.gray));
		canvas.drawRect(new Rect((int)(Switch_x-max+width-height/2), 0, (int)(Switch_x-max+width*2-height/2), height), paint);

		//画背景
		canvas.drawBitmap(bit_bg, new Rect(0, 0, bit_bg.getWidth(), bit_bg.getHeight())
		, new Rect(0, 0, width, height), bgPaint);

		//画按钮
		canvas.drawBitmap(bit_circle, new Rect(0, 0, circle_d, circle_d), new Rect((int)Switch_x-height/2, 0, (int)Switch_x+height/2, height), paint);
		// Merges the masked layer back onto the canvas.
		canvas.restoreToCount(sc); 
	}

	//放置父的方法
	public boolean setonT(MotionEvent event){
		// Only the first forwarded event seeds mov_x, so later moves measure from where forwarding
		// began.
		if (!isslide) {
			mov_x = event.getX();
			isslide = true;
		}
		return onTouchEvent(event);
	};

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//判断是否有管理员权限
		if (isAdministrator == null) {
			MyToast.makeText(context, R.string.msg_add_device_manage);
			return true;
		}else if (!isAdministrator) {
			MyToast.makeText(context, R.string.msg_manage_authority);
			return true;
		}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The list's touch listener gets this switch for the gesture and is given null
				// again on a drag release.
				if (mSlideListView != null) {
					mSlideListView.mTouchListener.setslide(this);
				}
				DOWN_x = event.getX();
				// A press counts as on the knob when it lies within height/2 of the knob centre
				// horizontally.
				if ((event.getX() < Switch_x+ height/2)
						&& (event.getX() > Switch_x- height/2)) {
					isswitch = true;
					mov_x= event.getX();
				}else {
					isswitch = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Exact equality means a tap with no horizontal movement toggles; any movement
				// settles by half, e.g. width 100 and Switch_x 55 turns it on.
				if (DOWN_x == event.getX()) {
					MysetCheck(!check);
				}else {
					if (Switch_x > width/2) {
						MysetCheck(true);
					}else {
						MysetCheck(false);
					}
					if (mSlideListView != null) {
						mSlideListView.mTouchListener.setslide(null);
					}
					isslide = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The knob follows the finger only if the press began on it, and an overshoot past
				// max or min clamps it to that end.
				if (isswitch && max > Switch_x + event.getX()-mov_x && min < Switch_x + event.getX()-mov_x) {
					// mov_x moves with each event so every step adds only the new movement; a move
					// landing exactly on max or min matches no branch and is skipped.
					Switch_x += event.getX()-mov_x;
					mov_x = event.getX();
					invalidate();
				}else if (isswitch && max < Switch_x + event.getX()-mov_x) {
					Switch_x = max;
					mov_x = event.getX();
					invalidate();
				}else if (isswitch && min > Switch_x + event.getX()-mov_x) {
					Switch_x = min;
					mov_x = event.getX();
					invalidate();
				}
				break;
			default:
				break;
			}
		return true;
	}
	//小标尺的接口，回调小滑标的回调
	public interface IBtnMySwitch{
		/**
		 * Receives the new value, called only when a user action changes the state.
		 */
		public void getSwitch(View v,boolean enable);
	}
}
