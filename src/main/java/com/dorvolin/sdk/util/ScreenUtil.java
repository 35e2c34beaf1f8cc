/*
 * Provides screen measurements, dp and sp conversions, screenshots and window transparency. Size
 * queries use Display.getRealMetrics on API 17 and later and fall back to the resources'
 * DisplayMetrics on older versions. The converters scale by density or scaledDensity and round
 * half up. Screenshots copy the decor view's drawing cache into a new Bitmap before the cache is
 * destroyed.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕辅助类
 *
 */
public class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        int widthpixels;
        // Real metrics cover the whole display, while the older path uses the resources' metrics,
        // which can be smaller.
        if (Build.VERSION.SDK_INT >= 17) {
            context.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            widthpixels = metrics.widthPixels;
        } else {
            widthpixels = getDisplayMetrics(context).widthPixels;
        }
        return widthpixels;
    }

    public static int getScreenHeight(Activity activity) {
        int heightpixels;
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getRealMetrics(metrics);
            heightpixels = metrics.heightPixels;
            //刘海屏信息
            if (Build.VERSION.SDK_INT >= 28) {
                View decorView = activity.getWindow().getDecorView();
                //android 9.0之后自带提供获取刘海区域方法
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                // Root insets are null until the view is attached, and in that case the logging is
                // skipped.
                if (rootWindowInsets != null) {
                    DisplayCutout dc = rootWindowInsets.getDisplayCutout();
                    if (dc != null) {
                        Logger.d("hao", "**controlView**boundRectListSize = " + dc.getBoundingRects().size());
                        Logger.d("hao", "**controlView**getInsetBottom: " + dc.getSafeInsetBottom());//底部
                        Logger.d("hao", "**controlView**getInsetLeft: " + dc.getSafeInsetLeft());//左边
                        Logger.d("hao", "**controlView**getInsetRight: " + dc.getSafeInsetRight());//右边
                        Logger.d("hao", "**controlView**getInsetTop: " + dc.getSafeInsetTop());//顶部
                    }
                }
            }
        } else {
            heightpixels = getDisplayMetrics(activity).heightPixels;
        }
        // Each call also logs the reflective status-bar height and the resources' height for
        // comparison.
        Logger.e("hao", "\u72b6\u6001\u680f\u7684\u9ad8\u5ea6\uff1a" + getStatusBarHeight(activity.getApplicationContext()));
        Logger.e("hao", "\u4f20\u7edf\u65b9\u6cd5screenHeight:" + getDisplayMetrics(activity).heightPixels);
        Logger.e("hao", "api17\u4ee5\u4e0a\u7684\u65b9\u6cd5screenHeight:" + heightpixels);

        return heightpixels;
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static float getScaledDensity(Context context) {
        return getDisplayMetrics(context).scaledDensity;
    }

    public static int dpToPx(Context context, int dp) {
        float density = getDensity(context);
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28. Because the cast truncates toward zero, negative inputs round
        // up instead: -1 dp gives -2.25, which becomes -2.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        float density = getDensity(context);
        // Example: 28 px at density 2.75 gives 10.18 + 0.5, which becomes 10.
        return (int) (px / density + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        float density = getScaledDensity(context);
        return (int) (sp * density + 0.5f);
    }

    public static int pxToSp(Context context, int px) {
        float density = getScaledDensity(context);
        return (int) (px / density + 0.5f);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and resolves it
     * to pixels; any failure along the way leaves -1.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int dimenId;
        int statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a boxed integer id, which toString and parseInt turn back into an
            // int.
            dimenId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(dimenId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;

    }


    public static Bitmap captureScreen(Activity activity) {
        // 获取窗口的最顶层视图
        View rootView = activity.getWindow().getDecorView();
        // 设置可以获取视图缓存
        rootView.setDrawingCacheEnabled(true);
        // Order matters: the cache is built before getDrawingCache reads it and destroyed only
        // after createBitmap has used it.
        rootView.buildDrawingCache();
        // 根据视图构建出一张Bitmap（实际上就是一张图片）
        Bitmap bitmap = Bitmap.createBitmap(rootView
                .getDrawingCache(), 0, 0, rootView.getWidth(), rootView.getHeight());

        // 关闭视图的缓存
        rootView.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap captureScreenWithoutStatusBar(Activity activity) {
        Bitmap bitmap = null, bmp = null;
        // 获取实际最顶层视图
        View actualTopView = activity.getWindow().getDecorView();
        // 设置可以获取视图缓存
        actualTopView.setDrawingCacheEnabled(true);
        //重建一张Bitmap
        actualTopView.buildDrawingCache();
        bmp = actualTopView.getDrawingCache();
        Rect frame = new Rect();
        //获取可见区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        //去掉状态栏
        bitmap = Bitmap.createBitmap(bmp, 0, frame.top, width, height - frame.top);

        // 关闭视图的缓存
        actualTopView.destroyDrawingCache();

        return bitmap;
    }


    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }


    /**
     * 设置背景的透明度
     *
     * @param activity
     * @param alpha
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        // alpha runs from 0, fully transparent, to 1, opaque, and applies to the whole window;
        // setAttributes is what makes the change take effect.
        WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
        wlp.alpha = alpha;
        activity.getWindow().setAttributes(wlp);
    }

}
