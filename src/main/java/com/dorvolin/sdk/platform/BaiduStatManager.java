/*
 * Forwards registration, purchase, permission and OAID events to the Baidu action tracker, and
 * mirrors most of them to EventReporter as custom events. init must succeed first, because the
 * initialized flag it sets guards every other method. Until then those methods quietly do nothing.
 */
package com.dorvolin.sdk.platform;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduStatManager {

    /**
     * Read in init after the config gate; appId must be a decimal number because it is parsed as a
     * long.
     */
    public static String appId;
    public static String appKey;

    private static boolean initialized = false;

    /**
     * 百度初始化
     */
    public static void init(Context context) {
        initialized = ConfigLoader.initBaidu(context);
        if (initialized) {
            Logger.info("百度初始化...");
            try {
                // If either value is missing, initialized is reset to false and the tracker is
                // never initialized with partial credentials.
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                    BaiduAction.disenableMiit(true);
                    BaiduAction.setPrintLog(true);
                    // Example: appId "12345" becomes 12345L, while a non-numeric appId throws
                    // NumberFormatException, which the catch below turns into initialized = false.
                    BaiduAction.init(context,Long.parseLong(appId), appKey);
                    Map<String,Object> params = new HashMap<>();
                    params.put("appId",appId);
                    params.put("appKey",appKey);
                    EventReporter.getInstance().reportCustomEvent(context,"baidu_init",params);
                    Logger.info("百度初始化成功...");
                } else {
                    initialized = false;
                    Logger.info("百度参数没有配置");
                }
            } catch (Throwable e) {
                initialized = false;
                e.printStackTrace();
                Logger.e("百度初始化异常");
            }
        }
    }

    /**
     * 百度权限结果
     */
    public static void onPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (initialized) {
            // The stored OAID and privacy status 1 are set before the permission result is
            // forwarded to the tracker.
            BaiduAction.setOaid(PrefsUtil.getOaid(context));
            BaiduAction.setPrivacyStatus(1);
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
            EventReporter.getInstance().reportCustomEvent(context,"baidu_onRequestPermissionsResult",null);
            Logger.info("BaiduAction.onRequestPermissionsResult...");
        }
    }

    /**
     * 百度注册
     * @param context Context
     */
    public static void onRegister(Context context) {
        if (initialized) {
            BaiduAction.logAction("REGISTER");
            EventReporter.getInstance().reportCustomEvent(context,"baidu_REGISTER",null);
            Logger.info("baidu_register...");
        }
    }

    /**
     * 百度支付
     */
    public static void onPurchase(Context context,PayOrderInfo payOrderInfo) {
        if (initialized) {
            float quantity = payOrderInfo.getQuantity();
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a double throws JSONException for NaN or infinite values; the
            // exception is only logged, and the PURCHASE action is still sent with an empty
            // object.
            try {
                jsonObject.put("purchase_money", quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaiduAction.logAction("PURCHASE", jsonObject);
            Map<String,Object> params = new HashMap<>();
            params.put("purchase_money",quantity);
            // The EventReporter copy carries both the quantity and the order price, while the
            // tracker receives only the quantity.
            params.put("originMoney",payOrderInfo.getPrice());
            EventReporter.getInstance().reportCustomEvent(context,"baidu_purchase_money",params);
            Logger.info("baidu_pay...");
        }
    }

    public static void setOaid(String oaid) {
        if (initialized) {
            BaiduAction.setOaid(oaid);
        }
    }
}
