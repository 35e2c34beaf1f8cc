/*
 * Reports whether each of three optional modules is configured: a method returns true only when
 * ConfigLoader.readAssetFile yields non-empty content for its asset key, so null and an empty file
 * both count as not configured.
 */
package com.dorvolin.sdk.platform;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.util.ConfigLoader;

public class LebianChecker {

    /**
     * 是否配置了乐变云
     */
    public static boolean isLebianYunInstalled(Context ctx) {
        return !TextUtils.isEmpty(ConfigLoader.readAssetFile(ctx, "lebianYun"));
    }

    /**
     * 是否配置了lebianMicro
     */
    public static boolean isLebianMicroInstalled(Context ctx) {
        return !TextUtils.isEmpty(ConfigLoader.readAssetFile(ctx, "lebianMicro"));
    }

    /**
     * 是否配置了lebianStandard
     */
    public static boolean isLebianStandardInstalled(Context ctx) {
        return !TextUtils.isEmpty(ConfigLoader.readAssetFile(ctx, "lebianStandard"));
    }
}
