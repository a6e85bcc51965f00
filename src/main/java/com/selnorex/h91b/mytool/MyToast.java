/*
 * Shows short messages as a toast whose view is a screen-wide colored band with centered text,
 * placed at the bottom of the screen. Every public entry point ends in the three-argument
 * makeText. That method first creates the singleton, which stores the application context in the
 * static mContext, then the shared static Toast, then builds the band view once. Later calls only
 * recolor that view, set new text and show the same Toast again. dp2px(float) reads mContext, so
 * it only works after getInstance has run at least once.
 */
package com.selnorex.h91b.mytool;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnorex.h91b.R;

/**
 * 在最底部显示TOAST
 */
public class MyToast {
    /**
     * Created once in getInstance with double-checked locking; volatile stops another thread from
     * seeing a partly built instance.
     */
    private static volatile MyToast mInstance;
    /**
     * One Toast object and one view are reused for every message.
     */
    private static Toast mToast;
    private View layout;
    private TextView tv;
    private int DEFAULT_TEXT_COLOR = Color.WHITE;
    /**
     * The constructor always replaces this literal with the pink_color resource, so the literal is
     * never shown.
     */
    private int DEFAULT_BG_COLOR =0xE6EF6E78;
    private static Context mContext;
    private static final float DEFAULT_TOAST_HEIGHT = 50f;//toast默认高度
    //因为toast不能改变背景颜色，所以通过这个空出toast背景显示部分
    private static final float TOAST_HEIGHT = 55f;// toast高度,添加到距离底部
    private static final float DEFAULT_TEXT_SIZE = 14f;//toast默认字体大小

    public MyToast(Context context) {
        mContext = context;
        DEFAULT_BG_COLOR = context.getResources().getColor(R.color.pink_color);
    }

    private static MyToast getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MyToast.class) {
                if (mInstance == null) {
                    mInstance = new MyToast(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private static void getToast(int duration) {
        if (mToast == null) {
            mToast = new Toast(mContext);
            mToast.setGravity(Gravity.BOTTOM, 0, dp2px(TOAST_HEIGHT));//下面空出55个dp的空间，来显示颜色，否则toast不能设置背景
        }
        // Any duration other than Toast.LENGTH_LONG falls back to LENGTH_SHORT, including raw
        // millisecond values.
        mToast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
    public static void makeText(Context context, int msgId) {
        makeText(context, context.getResources().getString(msgId), Toast.LENGTH_SHORT);
    }

    public static void makeText(Context context, String msg) {
        makeText(context, msg, Toast.LENGTH_SHORT);
    }
    public static void makeTextorwhite(Context context, int msgId) {
        getInstance(context);
        // The white and pink_color values are set both before and after the call. These variants
        // show that scheme and also leave it set for later plain makeText calls.
        mInstance.DEFAULT_TEXT_COLOR=context.getResources().getColor(R.color.white);
        mInstance.DEFAULT_BG_COLOR=context.getResources().getColor(R.color.pink_color);
        makeText(context, context.getResources().getString(msgId), Toast.LENGTH_SHORT);
        mInstance.DEFAULT_TEXT_COLOR=context.getResources().getColor(R.color.white);
        mInstance.DEFAULT_BG_COLOR=context.getResources().getColor(R.color.pink_color);
    }

    public static void makeTextorwhite(Context context, String msg) {
        getInstance(context);
        mInstance.DEFAULT_TEXT_COLOR=context.getResources().getColor(R.color.white);
        mInstance.DEFAULT_BG_COLOR=context.getResources().getColor(R.color.pink_color);
        makeText(context, msg, Toast.LENGTH_SHORT);
        mInstance.DEFAULT_TEXT_COLOR=context.getResources().getColor(R.color.white);
        mInstance.DEFAULT_BG_COLOR=context.getResources().getColor(R.color.pink_color);
    }

    /**
     * toast提示
     *
     * @param context 上下文
     * @param msg     消息
     */
    public static void makeText(Context context, String msg, int duration) {
        //双重检查机制
        getInstance(context);
        getToast(duration);
        // The band is built only on the first call. The TextView is as wide as the screen measured
        // at that moment, in pixels, and 50 dp high, which is 100 px at density 2.0.
        if (mInstance.layout == null || mInstance.tv == null) {
            mInstance.layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams lllp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mInstance.layout.setLayoutParams(lllp);
            ((LinearLayout) mInstance.layout).setBackgroundColor(mInstance.DEFAULT_BG_COLOR);
            ((LinearLayout) mInstance.layout).setGravity(Gravity.CENTER);
            mInstance.tv = new TextView(mContext);
            LinearLayout.LayoutParams tvlp =
                    new LinearLayout.LayoutParams(getScreenWidth(mContext), dp2px(DEFAULT_TOAST_HEIGHT));
            mInstance.tv.setLayoutParams(tvlp);
            mInstance.tv.setPadding(dp2px(5), dp2px(2), dp2px(5), dp2px(2));
            mInstance.tv.setGravity(Gravity.CENTER);
            mInstance.tv.setTextColor(mInstance.DEFAULT_TEXT_COLOR);
            mInstance.tv.setMaxLines(2);
            mInstance.tv.setEllipsize(TextUtils.TruncateAt.END);
            mInstance.tv.setBackgroundColor(mInstance.DEFAULT_BG_COLOR);
            mInstance.tv.setTextSize(DEFAULT_TEXT_SIZE);
            ((LinearLayout) mInstance.layout).addView(mInstance.tv);
            mToast.setView(mInstance.layout);
        }
        // Colors are applied again on every call because makeTextorwhite may have changed the
        // instance fields since the view was built.
        mInstance.layout.setBackgroundColor(mInstance.DEFAULT_BG_COLOR);
        mInstance.tv.setTextColor(mInstance.DEFAULT_TEXT_COLOR);
        mInstance.tv.setBackgroundColor(mInstance.DEFAULT_BG_COLOR);
        // 每50个字符插入一个换行
        mInstance.tv.setText(msg.replaceAll(".{50}(?!$)","$0\n"));
        mToast.show();
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 5 dp at density 1.5 gives
        // (int)(7.5 + 0.5) = 8. If getInstance has not set mContext, this throws
        // NullPointerException.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Same rounding as dp2px(float), but it uses the caller's Context, so it does not depend
        // on a toast having been shown.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Reads the pixel width of the default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
