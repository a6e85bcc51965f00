/*
 * Draws a seven-day bar chart of step counts whose bars grow to full height over twenty redraws.
 * setData fills the MM.dd labels and counts from a map keyed by yyyyMMdd, sets the scale and
 * restarts the animation. onDraw lays the seven bars out with gaps across fifteen equal columns
 * and calls invalidate again until animation_num reaches 100. The column whose label equals
 * today's date shows a string resource instead of its count.
 */
package com.selnorex.h91b.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selnorex.h91b.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// 自定义数字的View
public class StepView extends View {
	private  Context context;
	private Paint paint,paint_step,paint_text;

	// 一周七天的步数
	public int[] step = new int[7];
	// 最大值步数，比例
	public int stepMax = 0;
	private int animation_num = 0;

	private SimpleDateFormat df_input,df_output;
	private Date start_date, select_date;
	private HashMap<String, Object> map_step;
	private Calendar cal;
	public String today = "";

	String[] weeks = { "01.01", "01.02", "01.03", "01.04", "01.05", "01.06",
			"01.07" };

	public StepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 设置数据
	public void setData(Date start_date, Date select_date,
			HashMap<String, Object> map_step) {
		this.start_date = start_date;
		this.select_date = select_date;
		this.map_step = map_step;
		this.stepMax = 0;
		// Walks the seven days from start_date, advancing only the parameter, so the field keeps
		// the first day. map_step must hold an Integer under each of the seven yyyyMMdd keys, or
		// the cast and unboxing fail.
		for (int i = 0; i < step.length; i++) {
			weeks[i] = df_output.format(start_date);
			step[i] = (Integer) map_step.get(df_input.format(start_date));
			cal.setTime(start_date);
			cal.add(Calendar.DATE, 1);
			start_date = cal.getTime();
			stepMax = stepMax < step[i] ? step[i] : stepMax;
		}
		// A week of all zeros falls back to a scale of 100, so onDraw never divides by zero.
		stepMax = stepMax == 0 ? 100 : stepMax;
		animation_num = 0;
		this.invalidate();
	}

	// 初始化参数
	public void init(Context context) {
		this.context = context;
		df_input = new SimpleDateFormat("yyyyMMdd");
		df_output = new SimpleDateFormat("MM.dd");
		// today is fixed when the view is built, so a view that stays up past midnight still marks
		// the earlier date.
		today = df_output.format(new Date(System.currentTimeMillis()));
		cal = Calendar.getInstance();

		paint_step = new Paint();
		paint_step.setAntiAlias(true);// 设置画笔的锯齿效果
		paint_step.setStyle(Paint.Style.FILL);
		paint_step.setColor(context.getResources().getColor(
				R.color.step_view));
		paint = new Paint();
		// 加粗
		paint.setFakeBoldText(true);
		paint.setColor(context.getResources().getColor(R.color.black));
		paint.setTextSize(context.getResources().getDimension(
				R.dimen.layout_x_16));
		paint.setTextAlign(Paint.Align.CENTER);
		paint_text = new Paint();
		// 加粗
		paint_text.setFakeBoldText(true);
		paint_text.setTextAlign(Paint.Align.CENTER);
		paint_text.setTextSize(context.getResources().getDimension(
				R.dimen.layout_x_16));
		paint_text.setColor(context.getResources().getColor(R.color.black));

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获得画布高度
		Float canvas_h = (float) canvas.getHeight();
		// 获得画布宽度
		Float canvas_w = (float) canvas.getWidth();

		// For example, a 300x200 canvas gives 20 px columns, a 160 px bar area and a 20 px margin
		// above and below it.
		Float step_h = canvas_h * 8 / 10;
		Float step_w = canvas_w / 15;
		Float step_top = canvas_h*1 / 10;

		// 设置背景，即white
		canvas.drawColor(Color.WHITE);
		// 画一条横线
		canvas.drawLine(0, canvas_h - step_top, canvas_w, canvas_h - step_top,
				paint);
		// 写七天的文字信息
		for (int i = 1; i < 8; i++) {
			canvas.drawText(weeks[i - 1], step_w * (i * 2 - 1) + step_w / 2,
					canvas_h * 29 / 30, paint);
		}
		// 画写步数，根据步数绘制长方形，按animation_num动态显示
		for (int i = 1; i < 8; i++) {
			// Bar i spans columns 2i-1 to 2i, and its top rises from the baseline as animation_num
			// grows. With stepMax 1000, a count of 500 and animation_num 50, integer math gives
			// 500*50/100=250, then (1000-250)*160/1000=120, so the top is at 140 and the bar is 40
			// px tall on the example canvas.
			canvas.drawRect(step_w * (i * 2 - 1), step_top
					+ ((stepMax - step[i - 1] * animation_num / 100) * step_h
							/ stepMax), step_w * 2 * i, canvas_h - step_top,
					paint_step);
			if (today.equals(weeks[i - 1])) {
				canvas.drawText(
						context.getResources().getString(R.string.today_step),
						step_w * (i * 2 - 1) + step_w / 2, step_top
								+ ((stepMax - step[i - 1] * animation_num / 100)
										* step_h / stepMax)
								- canvas_h / 50, paint_text);
			} else if (step[i - 1] != 0) {
				canvas.drawText(step[i - 1] + "",
						step_w * (i * 2 - 1) + step_w / 2, step_top
								+ ((stepMax - step[i - 1] * animation_num / 100)
										* step_h / stepMax)
								- canvas_h / 50, paint_text);
			}
		}
		// Each frame adds 5, so going from 0 to 100 takes twenty more redraws; at 100 the bars
		// stand at full height and no further frame is requested.
		if (animation_num < 100) {
			animation_num += 5;
			invalidate();
		}

	}
}
