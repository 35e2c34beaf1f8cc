/*
 * Reads screen size and density from the context's display metrics, converts between dp, sp and
 * pixels, finds the status bar height, and captures the activity's window as a bitmap. The unit
 * conversions all go through getDisplayMetrics, and both capture methods enable and build the
 * decor view's drawing cache before cropping it and destroy it afterwards.
 */
package com.dorvolin.template.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 屏幕相关工具
 */
public class ScreenUtil {
    public static boolean isPortrait(Activity mActivity) {
        // Reads a bool resource named "isPortrait" found through ResourceHelper; if none exists
        // its ID is 0 and getBoolean throws Resources.NotFoundException.
        return mActivity.getResources().getBoolean(ResourceHelper.getBoolId(mActivity, "isPortrait"));
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 获取屏幕密度
     *
     * @param context
     * @return
     */
    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * 获取缩放密度
     *
     * @param context
     * @return
     */
    public static float getScaledDensity(Context context) {
        return getDisplayMetrics(context).scaledDensity;
    }

    /**
     * dp转换成px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, int dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * px转换成dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dp(Context context, int pxValue) {
        // Inverse of dp2px: 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    /**
     * sp转换成px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, int spValue) {
        // scaledDensity includes the user's font scale, so sp results change with the system text
        // size setting.
        return (int) (spValue * getScaledDensity(context) + 0.5f);
    }

    /**
     * px转换成sp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context, int pxValue) {
        return (int) (pxValue / getScaledDensity(context) + 0.5f);
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Stays -1 if the reflection or the resource lookup fails, so callers can tell a failure
        // from a real height.
        int statusBarHeight = -1;

        try {
            // The status bar height dimension is not in the public SDK, so its resource ID is read
            // from the platform's internal R class by reflection.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * 屏幕截图
     *
     * @param activity
     * @return
     */
    public static Bitmap captureScreen(Activity activity) {
        View rootView = activity.getWindow().getDecorView();

        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();

        // Crops to the decor view's own size, which its drawing cache always covers.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache(), 0, 0,
                rootView.getWidth(), rootView.getHeight());

        rootView.destroyDrawingCache();

        return bitmap;
    }

    /**
     * 屏幕不含状态栏截图
     *
     * @param activity
     * @return
     */
    public static Bitmap captureScreenWithoutStatusBar(Activity activity) {
        View rootView = activity.getWindow().getDecorView();

        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();

        //获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible display frame starts below the status bar, so its top edge gives the bar's
        // height in pixels.
        int statusBarHeight = frame.top;

        // Crops that many rows off the top of the cached window image and keeps its full width.
        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);

        rootView.destroyDrawingCache();

        return bitmap;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources res = context.getResources();

        return res.getDisplayMetrics();
    }
}
