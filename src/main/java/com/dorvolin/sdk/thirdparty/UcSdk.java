/*
 * Sends app launch and exit, register, purchase, role-creation and level-up events to the Gism SDK
 * and mirrors most of them to EventReporter. init must run first: it reads an on/off switch from
 * ConfigLoader and, if it is on, builds a GismConfig from the static aid, appName and channel, which
 * must already be assigned. Every other method returns early unless the shared initialized flag is
 * true. Only init and reportRegister wrap the Gism calls in try/catch; in the others an exception
 * from GismSDK reaches the caller.
 */
package com.dorvolin.sdk.thirdparty;

import android.app.Application;
import android.content.Context;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.platform.UcConfig;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class UcSdk {
    public static String aid;
    public static String appName;
    public static String channel;
    private static boolean initialized = false;

    public static void init(Application application) {
        initialized = ConfigLoader.initUcSdk(application.getApplicationContext());
        aid = UcConfig.appId;
        appName = UcConfig.appName;
        channel = UcConfig.channelId;
        if (initialized) {
            try {
                // Debug mode is switched on before GismSDK.init, so it follows the app's logging
                // switch from start-up.
                if (Logger.logEnabled) {
                    GismSDK.debug();
                }
                GismSDK.init(GismConfig.newBuilder(application).appID(aid).appName(appName).appChannel(channel).build());
                Map<String, Object> params = new HashMap<>();
                params.put("appName", appName);
                params.put("channel", channel);
                params.put("aid", aid);
                EventReporter.getInstance().reportCustomEvent(application, "uc_init", params);
                Logger.info("UC汇川初始化成功");
            } catch (Exception e) {
                initialized = false;
                Logger.error("init uc_sdk error:" + e.getMessage());
            }
        }
    }

    public static void onLaunchApp(Context context) {
        if (initialized) {
            Logger.info("UC汇川上报启动App");
            GismSDK.onLaunchApp();
            Map<String, Object> params = new HashMap<>();
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);
            EventReporter.getInstance().reportCustomEvent(context, "uc_launchApp", params);
        }
    }

    public static void onExitApp(Context context) {
        if (initialized) {
            Logger.info("UC汇川上报退出App");
            GismSDK.onExitApp();
            Map<String, Object> params = new HashMap<>();
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);
            EventReporter.getInstance().reportCustomEvent(context, "uc_exitApp", params);
        }
    }

    public static void reportRegister(Context context, String registerType, boolean isRegisterSuccess) {
        if (initialized) {
            try {
                Logger.info("UC汇川注册上报类型：" + registerType + ", 是否注册成功：" + isRegisterSuccess);
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent().registerType(registerType).isRegisterSuccess(isRegisterSuccess).build());
                Map<String, Object> params = new HashMap<>();
                params.put("isSuccess", isRegisterSuccess);
                params.put("registMethod", registerType);
                params.put("appName", appName);
                params.put("channel", channel);
                params.put("aid", aid);
                EventReporter.getInstance().reportCustomEvent(context, "uc_register", params);
            }catch (Exception e) {
                Logger.error("uc_sdk register error:" + e.getMessage());
            }
        }
    }

    public static void reportPurchase(Context context, PayOrderInfo goodsInfo) {
        if (initialized) {
            String contentName = goodsInfo.getProductName();
            // Float division keeps the fraction: a payAmount of 1999 reports 19.99.
            float amount = goodsInfo.getQuantity() / 100f;
            Logger.info("UC汇川支付上报支付金额：" + amount);
            // A zero or negative amount sends nothing to either Gism or EventReporter, so free
            // items are never reported.
            if(amount > 0) {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().contentName(contentName).payAmount(amount).isPaySuccess(true).build());
                Map<String, Object> params = new HashMap<>();
                params.put("goodsName", contentName);
                params.put("amount", amount);
                // originMoney is derived from the price the same way, so 1999 becomes 19.99.
                params.put("originMoney", goodsInfo.getPrice() / 100f);
                params.put("appName", appName);
                params.put("channel", channel);
                params.put("aid", aid);
                EventReporter.getInstance().reportCustomEvent(context, "uc_purchase", params);
            }
        }
    }

    public static void reportCreateRole(Context context) {
        if (initialized) {
            Logger.info("UC汇川创建角色上报");
            // The role event is built with no fields, so no role details are sent.
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
            Map<String, Object> params = new HashMap<>();
            params.put("appName", appName);
            params.put("channel", channel);
            params.put("aid", aid);
            EventReporter.getInstance().reportCustomEvent(context, "uc_createRoleEvent", params);
        }
    }

    /**
     * Level-ups go only to Gism; no EventReporter mirror is made.
     */
    public static void reportLevelUp(Context context, int level) {
        if (initialized) {
            Logger.info("UC汇川角色升级上报级数：" + level);
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());
        }
    }
}
