/*
 * Builds an Intent that opens another app by package name. It first asks PackageManager for that
 * package's launch intent; if that gives null or throws, it builds a MAIN/LAUNCHER intent by hand.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 启动 Intent 获取工具类
 */

public class LaunchIntentUtil {

    /**
     * 获取启动 Intent
     *
     * @param context 上下文
     * @param pkg     应用包名
     * @return 启动 Intent
     */
    public static Intent getLaunchIntent(Context context, String pkg) {
        Intent intent = null;
        try {
            // Returns null when the package has no launcher entry; that case and any exception
            // both go to the hand-built intent.
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                intent = buildLauncherIntent(context, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent = buildLauncherIntent(context, pkg);
        }

        return intent;
    }

    /**
     * Takes the first activity in the package that answers MAIN and LAUNCHER. If none is found,
     * the intent carries only the package, action and category. The result is never null.
     * FLAG_ACTIVITY_NEW_TASK lets a context that isn't an activity start it.
     */
    private static Intent buildLauncherIntent(Context context, String pkg) {
        String className = null;

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        if (apps != null && apps.size() > 0) {
            Iterator<ResolveInfo> iterator = apps.iterator();
            ResolveInfo resolveinfo = iterator.hasNext() ? iterator.next() : null;
            if (resolveinfo != null) className = resolveinfo.activityInfo.name;
        }

        Intent launchIntent = new Intent();
        launchIntent.setPackage(pkg);
        if (!TextUtils.isEmpty(className)) {
            launchIntent.setClassName(pkg, className);
        }
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

}
