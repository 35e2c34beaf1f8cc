/*
 * Forwards page-start, page-end and named-event tracking to TalkingData's TCAgent, but only after
 * init has succeeded. init first asks ConfigLoader whether this integration is switched on, then
 * starts TCAgent with the static appId and channelId, so both must be assigned before init is
 * called. Every later call checks the shared enabled flag, so before init, or after a failed init,
 * they do nothing.
 */
package com.dorvolin.sdk.thirdparty;

import android.content.Context;

import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;
import com.tendcloud.tenddata.TCAgent;

public class AnalyticsUtil {
    public static String appId;
    public static String channelId;
    /**
     * Written only by init; while false, every tracking method is a no-op.
     */
    private static boolean enabled = false;

    public static void init(Context context) {
        enabled =  ConfigLoader.initTalkingData(context);
        if (enabled) {
            try {
                Logger.debug("TalkingData 初始化");
                TCAgent.LOG_ON = Logger.logEnabled;
                TCAgent.init(context, appId, channelId);
                TCAgent.setReportUncaughtExceptions(true);
            } catch (Throwable e) {
                e.printStackTrace();
                enabled = false;
                Logger.debug("TalkingData jar没有打进去");
            }
        }
    }

    public static void onPageStart(Context context, String pageName) {
        try {
            if(enabled) {
                Logger.debug("TalkingData onPageStart：pageName = " + pageName);
                TCAgent.onPageStart(context, pageName);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void onPageEnd(Context context, String pageName) {
        try {
            if(enabled) {
                Logger.debug("TalkingData onPageEnd：pageName = " + pageName);
                TCAgent.onPageEnd(context, pageName);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void onEvent(Context context, String eventName) {
        try {
            if(enabled) {
                Logger.debug("TalkingData onEvent：eventName = " + eventName);
                TCAgent.onEvent(context, eventName);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
