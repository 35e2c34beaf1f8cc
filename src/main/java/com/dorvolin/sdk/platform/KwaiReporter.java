/*
 * Forwards activation, registration, payment, page, role and game-server events to TurboAgent.
 * Activation, registration and payment are also mirrored as custom events through EventReporter,
 * tagged with appId, appName and channelId. init must run first, because it stores the application
 * context the mirrored events use, builds the TurboConfig from the three public static fields, and
 * sets the shared enabled flag that gates every other method. Those fields therefore need their
 * values before init is called.
 */
package com.dorvolin.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.ServerType;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 快手Sdk上报工具类
 */

public class KwaiReporter {

    public static String appId = "";
    public static String appName = "";
    public static String channelId = "";
    public static Context appContext;
    /**
     * Public, so code outside this class can read or change it; init sets it from
     * ConfigLoader.initKwai and clears it if SDK setup throws.
     */
    public static boolean enabled = false;

    public static void init(final Context context) {

        // Stored before the enabled check; onAppActive, onRegister and onPay take no Context and
        // report with this one.
        appContext = context.getApplicationContext();

        enabled = ConfigLoader.initKwai(context);
        if (enabled)
        {
            try
            {
                // getOAID reads PrefsUtil each time the SDK calls it rather than fixing a value at
                // init, and SDK debug output follows Logger.logEnabled.
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(channelId)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                return PrefsUtil.getOaid(context);
                            }
                        })
                        .setEnableDebug(Logger.logEnabled)
                        .build());
                Logger.log("快手sdk初始化成功");

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("appId", appId);
                data.put("appName", appName);
                data.put("channelId", channelId);
                EventReporter.getInstance().reportCustomEvent(context, "kwai_init", data);
            }
            catch(Throwable e)
            {
                // Any Throwable, including Errors, turns reporting off so later calls become
                // no-ops.
                enabled = false;
                Logger.e("快手sdk初始化失败");
            }
        }
    }

    /**
     * 快手sdk 激活
     */
    public static void onAppActive() {
        // There is no try block here or in the other post-init methods, so a TurboAgent exception
        // reaches the caller.
        if (enabled)
        {
            Logger.log("快手sdk活跃上报");
            TurboAgent.onAppActive();

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("appId", appId);
            data.put("appName", appName);
            data.put("channelId", channelId);
            EventReporter.getInstance().reportCustomEvent(appContext, "kwai_onAppActive", data);
        }
    }

    /**
     * 快手sdk 注册
     */
    public static void onRegister() {
        if (enabled)
        {
            Logger.log("快手sdk注册上报");
            TurboAgent.onRegister();

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("appId", appId);
            data.put("appName", appName);
            data.put("channelId", channelId);
            EventReporter.getInstance().reportCustomEvent(appContext, "kwai_onRegister", data);
        }
    }

    /**
     * 快手sdk 支付
     */
    public static void onPay(PayOrderInfo payOrderInfo) {
        if (enabled)
        {
            // getQuantity is treated as fen and converted to yuan for TurboAgent, for example 648
            // becomes 6.48. Dividing by 100.0 keeps the fraction that integer division would drop.
            int payPriceFen = payOrderInfo.getQuantity();
            double payPriceYuan = payPriceFen / 100.0;
            Logger.log("快手sdk支付上报：" + payPriceYuan);
            TurboAgent.onPay(payPriceYuan);

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("amount", payPriceYuan);
            // getPrice is also divided by 100.0, which assumes it is in fen like getQuantity.
            data.put("originMoney", payOrderInfo.getPrice() / 100.0);
            data.put("appId", appId);
            data.put("appName", appName);
            data.put("channelId", channelId);
            EventReporter.getInstance().reportCustomEvent(appContext, "kwai_onPay", data);
        }
    }

    /**
     * 页面进入
     */
    public static void onResume(Activity activity) {
        // onResume and onPause forward the Activity to TurboAgent page tracking and send no
        // EventReporter copy.
        if (enabled)
        {
            Logger.d("快手sdk onResume");
            TurboAgent.onPageResume(activity);
        }
    }

    /**
     * 页面离开
     */
    public static void onPause(Activity activity) {
        if (enabled)
        {
            Logger.d("快手sdk onPause");
            TurboAgent.onPagePause(activity);
        }
    }

    /**
     * 创建角色
     */
    public static void onGameCreateRole(String roleName) {
        if (enabled)
        {
            // A null or empty name is replaced by a fixed placeholder role name, so TurboAgent
            // never receives an empty one.
            if (TextUtils.isEmpty(roleName)) {
                roleName = "法师";
            }
            Logger.d("快手sdk onGameCreateRole:" + roleName);
            TurboAgent.onGameCreateRole(roleName);
        }
    }

    /**
     * 角色升级
     */
    public static void onGameUpgradeRole(int level) {
        if (enabled)
        {
            Logger.d("快手sdk onGameUpgradeRole:" + level);
            TurboAgent.onGameUpgradeRole(level);
        }
    }

    /**
     * 上报GameServer
     */
    public static void reportGameServer() {
        if (enabled)
        {
            Logger.d("快手sdk reportGameServer");
            // The server type is always reported as DedicatedServer.
            TurboAgent.reportGameServer(ServerType.DedicatedServer);
        }
    }


}
