package com.dorvolin.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.sdk.thirdparty.AnalyticsUtil;

/**
 * TalkingData 统计入口：appId/channelId、init、onPageStart/onPageEnd 即 AnalyticsUtil 的成员
 */
public class ComponentInitializer extends AnalyticsUtil {

    public static void onPageResume(Activity activity, String pageName) {
        onPageStart(activity, pageName);
    }

    public static void onPagePause(Activity activity, String pageName) {
        onPageEnd(activity, pageName);
    }

    public static void reportLoginMode(Context context, String loginMode) {
        onEvent(context, loginMode);
    }

    public static void reportEvent(Context context, String eventName) {
        onEvent(context, eventName);
    }

    public static void trackStatistics(Activity activity, String eventName) {
        onEvent(activity, eventName);
    }
}
