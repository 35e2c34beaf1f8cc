// Stand-in for ByteDance AppLog's GameReportHelper: records each event in AppLog.events.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register " + method + " " + success);
    }

    /**
     * Records only name, id, amount and success; the real helper also reports type, count, channel
     * and currency.
     */
    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.record("purchase " + name + " " + id + " " + amount + " " + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("create_gamerole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("update_level " + level);
    }
}
