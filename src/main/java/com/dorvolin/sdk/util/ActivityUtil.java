/*
 * Reports whether the activity's display has a screen cutout, and reads the status bar height. On
 * API 28 and above the cutout check reads the decor view's root window insets. Below API 28 it
 * picks one of four vendor probes by matching the manufacturer string without regard to case, and
 * other manufacturers give false. The probes query a vendor class, a system property or a system
 * feature, by reflection or through the package manager, and the dispatcher logs any throwable and
 * returns false.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ActivityUtil {
    public static boolean hasNotch(Activity activity) {
        boolean result = false;
        if (activity != null) {
            try {
                if (Build.VERSION.SDK_INT >= 28) {
                    // getRootWindowInsets returns null until the decor view is attached, so
                    // calling this before the window is attached reports no cutout even where one
                    // exists.
                    if (activity.getWindow().getDecorView().getRootWindowInsets() != null && activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                        result = true;
                    }
                } else {
                    String manufacturer = Build.MANUFACTURER;
                    if (!TextUtils.isEmpty(manufacturer)) {
                        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                            result = hasHuaweiNotch(activity);
                        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                            result = hasXiaomiNotch(activity);
                        } else if (manufacturer.equalsIgnoreCase("oppo")) {
                            result = hasOppoNotch(activity);
                        } else if (manufacturer.equalsIgnoreCase("vivo")) {
                            result = hasVivoNotch(activity);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any throwable, including a runtime failure inside a vendor probe, leaves result
                // false.
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
        }

        return result;
    }

    //获取状态栏高度
    public  static int getStatusBarHeight( Activity act ) {
        int result = 0;
        if (act != null) {
            // Looks up the framework's own dimen by name; getIdentifier returns 0 when it finds
            // nothing, so the height then stays 0, as it does for a null activity.
            int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = act.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    //华为刘海屏
    public static boolean hasHuaweiNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Loaded through the activity's class loader; on devices without this class the
            // exception is swallowed and false is returned.
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so invoke ignores the Class object passed as the receiver.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    //Oppo刘海屏
    public static boolean hasOppoNotch(Activity activity) {
        // No reflection or catch here; when called through hasNotch, any exception is handled by
        // that method's Throwable catch.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //VIVO刘海屏
    public static boolean hasVivoNotch(Activity activity) {
        boolean ret = false;
        try {
            Class<?> ft = Class.forName("android.util.FtFeature");
            Method get = ft.getMethod("isFeatureSupport", int.class);
            // The int argument is passed as written; the receiver is ignored because the method is
            // static, and any reflection failure is logged and gives false.
            ret = (boolean) get.invoke(ft, 0x20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //小米刘海屏
    public static boolean hasXiaomiNotch(Activity activity) {
        boolean ret = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // Reads the property through the hidden SystemProperties class with a default of 0, so
            // a missing property counts as no notch.
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // 1 means has notch; 0 means no notch
            ret = ((int) getInt.invoke(SystemProperties, "ro.miui.notch", 0)) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
