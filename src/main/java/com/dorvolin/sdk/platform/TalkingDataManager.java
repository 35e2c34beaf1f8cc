/*
 * Exposes AnalyticsUtil's statistics calls under this class, and trackStatistics forwards an
 * activity and event name straight to the inherited onEvent.
 */
package com.dorvolin.sdk.platform;

import android.app.Activity;

import com.dorvolin.sdk.thirdparty.AnalyticsUtil;

/**
 * TalkingData 统计入口：appId/channelId、init、onPageStart/onPageEnd/onEvent 即 AnalyticsUtil 的成员
 */
public class TalkingDataManager extends AnalyticsUtil {

    public static void trackStatistics(Activity activity, String eventName) {
        onEvent(activity, eventName);
    }
}
