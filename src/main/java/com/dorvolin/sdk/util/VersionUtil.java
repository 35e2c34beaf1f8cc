/*
 * Returns true only if the string resource com_dorvolin_sdk_major_version equals exactly "4.0.1";
 * if the resource is missing or empty, it returns false.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

public class VersionUtil {

    public static boolean isMajorVersionMatch(Context ctx) {
        String version = ResourceUtil.getString(ctx, "com_dorvolin_sdk_major_version");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if ("4.0.1".equals(version)) {
            return true;
        }
        return false;
    }

}
