/*
 * Sends game events (app launch, registration, role creation, level-up and purchase) to the SDK
 * through GDTAction and ActionUtils. It mirrors all of them except level-up as custom events
 * through EventReporter, tagged with actionId and actionKey. init has to run first, because it
 * sets the shared static enabled flag and every reporting method does nothing while that flag is
 * false. actionId and actionKey must already hold values when init runs, since init turns
 * reporting off if either is empty.
 */
package com.dorvolin.sdk.platform;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 广点通SDK上报
 */

public class GdtReporter {

    /**
     * Read by init and copied into every mirrored event; null or empty here, or in actionKey,
     * keeps reporting off.
     */
    public static String actionId;
    public static String actionKey;
    /**
     * Gate for every reporting method; only init writes it, so before init every call is a no-op.
     */
    private static boolean enabled = false;

    public static void init(Context context)
    {
        // ConfigLoader decides whether reporting is on; a false result skips SDK setup and leaves
        // every later call inert.
        enabled = ConfigLoader.initGdt(context);
        if (enabled)
        {
            Logger.log("广点通初始化...");
            try
            {
                if (!TextUtils.isEmpty(actionId) && !TextUtils.isEmpty(actionKey))
                {
                    // Initialises the SDK with ChannelType.CHANNEL_TENCENT and the channel string
                    // ConfigLoader reads for this app, then records a gdt_init event.
                    GDTAction.init(context,actionId,actionKey,ChannelType.CHANNEL_TENCENT, ConfigLoader.getChannel(context));

                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("actionId", actionId);
                    data.put("actionKey", actionKey);
                    EventReporter.getInstance().reportCustomEvent(context, "gdt_init", data);
                    Logger.log("广点通初始化成功...");
                }
                else
                {
                    // Missing credentials disable reporting even though ConfigLoader enabled it.
                    enabled = false;
                    Logger.log("广点通参数没有配置");
                }
            }
            catch(Throwable e)
            {
                // Catching Throwable also covers Errors, such as a failure to load SDK classes,
                // and turning enabled off makes every later report a no-op instead of failing
                // again.
                enabled = false;
                e.printStackTrace();
                Logger.e("广点通初始化异常");
            }
        }
    }

    /**
     * 广点通打开游戏上报
     */
    public static void onLauncherResume(Context context)
    {
        // Unlike the other reporters this one has no try block, so an SDK exception reaches the
        // caller.
        if (enabled)
        {
            Logger.log("广点通callOnLauncherResume");
            GDTAction.logAction("START_APP");

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("actionId", actionId);
            data.put("actionKey", actionKey);
            EventReporter.getInstance().reportCustomEvent(context, "gdt_START_APP", data);
        }
    }


    /**
     * 广点通注册上报
     * @param registerType 注册方式
     * @param registerSuccess 注册是否成功
     */
    public static void onRegister(Context context, String userId, String registerType, boolean registerSuccess)
    {
        if (enabled)
        {
            try
            {
                Logger.log("广点通ActionType.REGISTER...");
                // Sets the user id on the SDK before the register action is logged; the same id is
                // mirrored as outer_action_id.
                GDTAction.setUserUniqueId(userId);
                ActionUtils.onRegister(registerType, registerSuccess);

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("outer_action_id", userId);
                data.put("actionId", actionId);
                data.put("actionKey", actionKey);
                EventReporter.getInstance().reportCustomEvent(context, "gdt_REGISTER", data);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广点通创建角色上报
     * @param role 角色名
     */
    public static void onCreateRole(Context context, String role)
    {
        if (enabled)
        {
            try
            {
                Logger.log("广点通onCreateRole...");
                ActionUtils.onCreateRole(role);

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("roleName", role);
                data.put("actionId", actionId);
                data.put("actionKey", actionKey);
                EventReporter.getInstance().reportCustomEvent(context, "gdt_onCreateRole", data);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the new level to the SDK only; unlike the other events it sends no EventReporter
     * copy.
     */
    public static void onUpdateLevel(Context context, int roleLevel)
    {
        if (enabled)
        {
            try
            {
                Logger.log("广点通roleLevel...");
                ActionUtils.onUpdateLevel(roleLevel);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广点通支付上报
     * @param payOrderInfo 支付数据
     */
    public static void onPurchase(Context context, PayOrderInfo payOrderInfo)
    {
        if (enabled)
        {
            try
            {
                Logger.log("广点通ActionType.PURCHASE...");
                // The amount sent to the SDK and mirrored as value comes from getQuantity, while
                // getPrice is mirrored separately as originMoney.
                int payPrice = payOrderInfo.getQuantity();

                // Apart from the product name and id, the arguments are fixed: a constant category
                // and payment channel label, a count of 1, CNY, and a success flag of true. The
                // real success state goes only into the mirrored event.
                ActionUtils.onPurchase("商品", payOrderInfo.getProductName(), payOrderInfo.getProductId(), 1, "微信", "CNY", payPrice, true);

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("value", payPrice);
                data.put("originMoney", payOrderInfo.getPrice());
                data.put("success", payOrderInfo.isSuccess());
                data.put("actionId", actionId);
                data.put("actionKey", actionKey);
                EventReporter.getInstance().reportCustomEvent(context, "gdt_PURCHASE", data);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
