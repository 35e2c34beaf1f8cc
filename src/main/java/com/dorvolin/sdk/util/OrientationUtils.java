package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 屏幕方向工具类
 */
public class OrientationUtils {

    /**
     * 判断当前屏幕方向
     *
     * @return {@code true} 横向，{@code false} 非横向
     */
    public static boolean isLandscape(Activity activity) {
        //获取屏幕方向
        int orientation = activity.getResources().getConfiguration().orientation;
        // 如果是横向
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
