/*
 * Builds an image by capturing the activity's whole window, drawing a StepView's own content over
 * it at a fixed vertical offset, and writing the result as PNG to Paths.share_p. toConformBitmap
 * returns true only when the file was written. A null window capture, or any exception while
 * writing, gives false.
 */
package com.selnorex.h91b.mytool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.selnorex.h91b.R;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.view.StepView;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtils {


    public static boolean toConformBitmap(Activity mactivity, StepView stepView) {
        Bitmap background = saveCurrentImage(mactivity);
        Bitmap foreground = saveCustomViewBitmap(stepView);
        if (background != null) {
            int bgWidth =background .getWidth();
            int bgHeight =background .getHeight();
            Bitmap newbmp =Bitmap.createBitmap( bgWidth, bgHeight, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
            Canvas cv =new Canvas( newbmp);
            cv.drawBitmap( background, 0, 0, null );//在 0，0坐标开始画入src
            // getDimension returns pixels, so the StepView image goes at x = 0 and y =
            // layout_y_380 in px. Anything past the background's size is clipped.
            cv.drawBitmap( foreground, 0, mactivity.getResources().getDimension(R.dimen.layout_y_380), null);//在指定高度处画入StepView
            //保存合并的图层
            cv.save( Canvas.ALL_SAVE_FLAG);
            //恢复画布状态
            cv.restore();
            // A previous file is deleted first, then an empty one is created for the new PNG.
            File file = new File(Paths.share_p);
            if (file.exists()) {
                file.delete();
            }
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream foStream = new FileOutputStream(file);
                newbmp.compress(Bitmap.CompressFormat.PNG, 100, foStream);
                foStream.flush();
                foStream.close();
                return true;
            } catch (Exception e) {
                // Errors are only logged, and the method goes on to return false.
                android.util.Log.i("Show", e.toString());
            }
        }
        return false;
    }
    @SuppressLint("WrongCall")
    private static Bitmap saveCustomViewBitmap(StepView stepView) {
        // The StepView must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap temBitmap = Bitmap.createBitmap(stepView.getWidth(),stepView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temBitmap);
        // Calling onDraw directly paints only the view's own drawing, without its background or
        // any children.
        stepView.onDraw(canvas);
        return temBitmap;
    }
    private static Bitmap saveCurrentImage(Activity mactivity) {
        //获取当前屏幕的大小
        int width = mactivity.getWindow().getDecorView().getRootView().getWidth();
        int height = mactivity.getWindow().getDecorView().getRootView().getHeight();
        //生成相同大小的图片
        Bitmap temBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        // 找到当前页面的跟布局
        View view =  mactivity.getWindow().getDecorView().getRootView();
        // 设置缓存
        view.setDrawingCacheEnabled(true);
        // The returned bitmap is the root view's drawing cache, which can be null, for example
        // when the view has no size; that null makes toConformBitmap return false.
        view.buildDrawingCache();
        // 从缓存中获取当前屏幕的图片
        temBitmap = view.getDrawingCache();
        return temBitmap;
    }
}
