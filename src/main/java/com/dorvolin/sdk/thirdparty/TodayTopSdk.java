/*
 * Reports game lifecycle events (register, purchase, role creation, level-up) to the ByteDance
 * AppLog SDK and mirrors most of them to the app's own EventReporter as custom events. init reads
 * an on/off switch from ConfigLoader and, if it is on, starts AppLog with the static aid and channel,
 * which must be set first; appName is also copied into every mirrored event. All other methods
 * check the initialized flag and do nothing until init has run with the switch on. Each
 * GameReportHelper call is tried on the top-level class first and retried on the class in the game
 * subpackage if it throws.
 */
package com.dorvolin.sdk.thirdparty;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.platform.TodayTopConfig;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class TodayTopSdk {

    public static final String PHONE_ACCOUNT = "手机账号";
    public static final String NORMAL_ACCOUNT = "普通账号";
    public static final String GUEST_ACCOUNT = "游客账号";

    public static String appName;
    public static String aid;
    public static String channel;
    /**
     * Written only by init from the ConfigLoader switch; every other method returns early while it is
     * false.
     */
    private static boolean initialized = false;

    public static void init(Context context) {
        initialized = ConfigLoader.initTodayTop(context);
        appName = TodayTopConfig.appName;
        aid = TodayTopConfig.appId;
        channel = TodayTopConfig.channelId;
        if (initialized) {
            Logger.info("今日头条初始化");
            final InitConfig config = new InitConfig(aid, channel);
            config.setUriConfig(0);
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    Logger.i("todayTop", s);
                }
            });
            config.setEnablePlay(true);
            config.setAutoStart(true);
            AppLog.init(context, config);
            Map<String, Object> params = new HashMap<>();
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);
            // Mirrors the start-up to EventReporter, so the app's own event stream records which
            // aid and channel were used.
            EventReporter.getInstance().reportCustomEvent(context, "todaytop_init", params);
        }
    }

    /**
     * 上报注册行为
     */
    public static void reportRegister(Context context, String registMethod, boolean isSuccess) {
        if(initialized) {
            Logger.info("今日头条注册：registMethod = " + registMethod + " ,isSuccess = " + isSuccess);
            try{
                // If this throws, for example because the class is missing from the linked AppLog
                // library, the same call is retried on com.bytedance.applog.game.GameReportHelper;
                // a Throwable from that retry is not caught and skips the mirrored event.
                GameReportHelper.onEventRegister(registMethod, isSuccess);
            } catch (Throwable e) {
                Logger.warn("头条sdk 6.6.2");
                com.bytedance.applog.game.GameReportHelper.onEventRegister(registMethod, isSuccess);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("isSuccess", isSuccess);
            params.put("registMethod", registMethod);
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);
            EventReporter.getInstance().reportCustomEvent(context, "todaytop_register", params);
        }
    }

    /**
     * 支付上报
     */
    public static void reportPurchase(Context context, PayOrderInfo goodsInfo) {
        if(initialized) {
            String sGoodsName = goodsInfo.getProductName();
            String sGoodsId = goodsInfo.getProductId();
            // Integer division drops the fraction: a payAmount of 1999 reports 19, and anything
            // below 100 reports 0.
            int amount = goodsInfo.getQuantity() / 100;
            Logger.info("今日头条支付上报：sGoodsName = " + sGoodsName + " ,sGoodsId = " + sGoodsId + " ,amount = " + amount);
            try {
                // The product name is passed for both the type and the name arguments, with
                // quantity 1, currency "CNY" and success always true.
                GameReportHelper.onEventPurchase(sGoodsName, sGoodsName, sGoodsId, 1, "H5支付", "CNY", true, amount);
            }  catch (Throwable e) {
                com.bytedance.applog.game.GameReportHelper.onEventPurchase(sGoodsName, sGoodsName, sGoodsId, 1, "H5支付", "CNY", true, amount);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("goodsName", sGoodsName);
            params.put("goodsId", sGoodsId);
            params.put("amount", amount);
            // originMoney comes from the price with the same truncating division, so 1999 also
            // becomes 19.
            params.put("originMoney", goodsInfo.getPrice() / 100);
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);
            EventReporter.getInstance().reportCustomEvent(context, "todaytop_purchase", params);
        }
    }

    /**
     * 应用回到前台，恢复采集
     */
    public static void onResume(Context activity) {
        if(initialized) {
            AppLog.onResume(activity);
        }
    }

    /**
     * 应用进入后台，暂停采集
     */
    public static void onPause(Context activity) {
        if(initialized) {
            AppLog.onPause(activity);
        }
    }

    public static void reportCreateRole(Context context, String role_id) {
        if(initialized) {
            try {
                GameReportHelper.onEventCreateGameRole(role_id);
            }catch (Throwable e) {
                com.bytedance.applog.game.GameReportHelper.onEventCreateGameRole(role_id);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("roleId", role_id);
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);
            EventReporter.getInstance().reportCustomEvent(context, "todaytop_onEventCreateGameRole", params);
        }
    }

    /**
     * Only the AppLog event is sent here; unlike the other reports, no EventReporter mirror is
     * produced.
     */
    public static void reportLevelUp(Context context, int level) {
        if(initialized) {
            try {
                GameReportHelper.onEventUpdateLevel(level);
            }catch (Throwable e) {
                com.bytedance.applog.game.GameReportHelper.onEventUpdateLevel(level);
            }
        }
    }
}
