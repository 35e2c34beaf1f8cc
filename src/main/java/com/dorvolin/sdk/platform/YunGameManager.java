/*
 * Bridges to the ZlMsgClient cloud-game messaging client when its class is present and the
 * com.hjht.msdk.HTGame class is absent. During init it reads channel and game-type settings from
 * the client's config JSON. The available flag that init sets guards every other method, so before
 * init, or after any failure, they return defaults and send nothing.
 */
package com.dorvolin.sdk.platform;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.util.Logger;
import com.zl.lib.msg.ZlMsgClient;

import org.json.JSONObject;

public class YunGameManager {

    private static String h5Uuid;
    private static String channelId;
    private static String wxOpenId;
    private static final int GAME_TYPE_0 = 0;
    private static final int GAME_TYPE_1 = 1;
    private static final int GAME_TYPE_2 = 2;
    private static final int GAME_TYPE_3 = 3;

    private static boolean available = false;

    /**
     * Stays -1 until the config is parsed, and optInt gives 0 for a missing key, so isGameType2 is
     * false in both cases.
     */
    private static int gameType = -1;

    public static void init(Context context) {
        try {
            // 反射查找ZlMsgClient类
            Class.forName("com.zl.lib.msg.ZlMsgClient");
            available = true;
        } catch (Throwable e) {
            available = false;
        }

        try {
            // 存在小程序jar时不启用
            Class.forName("com.hjht.msdk.HTGame");
            available = false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (available) {
            Logger.info("云游戏初始化...");
            try {
                ZlMsgClient.init(context);
                String configInfo = ZlMsgClient.getInstance().getConfigInfo();
                Logger.info("云游戏configInfo：" + configInfo);
                // An empty config leaves the settings at their defaults while available stays
                // true.
                if (!TextUtils.isEmpty(configInfo)) {
                    JSONObject json = new JSONObject(configInfo);
                    // optString yields an empty string for a missing key, so these fields are
                    // non-null after a successful parse.
                    h5Uuid = json.optString("h5_uuid");
                    channelId = json.optString("channelId");
                    wxOpenId = json.optString("wxopenid");
                    gameType = json.optInt("gameType");
                }
            } catch (Throwable e) {
                available = false;
                e.printStackTrace();
                Logger.e("云游戏初始化异常");
            }

        }
    }

    public static boolean isAvailable() {
        return available;
    }

    public static boolean isGameType2() {
        return gameType == GAME_TYPE_2;
    }

    public static String getConfigInfo() {
        // Returns "" rather than null when the bridge is unavailable; otherwise the value is
        // fetched fresh from the client on each call instead of coming from the parsed fields.
        String configInfo = "";
        if (available) {
            Logger.info("获取云游戏配置...");
            configInfo = ZlMsgClient.getInstance().getConfigInfo();
        }
        return configInfo;
    }

    public static void sendPayUrl(String url) {
        if (available) {
            Logger.info("云游戏payUrl = " + url);
            ZlMsgClient.getInstance().sendPayInfo(url);
        }
    }

    /**
     * Packs the role and amount into a JSON string and sends it through the same sendPayInfo that
     * sendPayUrl uses, with rechargeId always "1". For example, money 600 goes out as "cash":600.
     * Failures while building the JSON are only logged.
     */
    public static void sendMiniGamePay(String serverId, String roleId, String roleName, int money, String extend) {
        if (available) {
            Logger.info("云游戏wxMiniGamePay serverId= " + serverId + " , roleId = " + roleId + " ,roleName = " + roleName + " ,money = " + money + " ,extend = " + extend);
            try {
                JSONObject payInfo = new JSONObject();
                payInfo.put("playerId", roleId);
                payInfo.put("playerName", roleName);
                payInfo.put("serverId", serverId);
                payInfo.put("cash", money);
                payInfo.put("ext", extend);
                payInfo.put("rechargeId", "1");
                ZlMsgClient.getInstance().sendPayInfo(payInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendRegisterSuccess(String userName) {
        if (available) {
            Logger.info("云游戏注册成功 userName = " + userName);
            ZlMsgClient.getInstance().registerSuccess(userName);
        }
    }

    public static boolean isWebApp() {
        if (available) {
            return ZlMsgClient.getInstance().isWebApp();
        }
        return false;
    }
}
