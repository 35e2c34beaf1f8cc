// Stand-in for Tencent GDT's ActionUtils: records each event in GDTAction.events.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onRegister(String type, boolean success) {
        GDTAction.record("REGISTER " + type + " " + success);
    }

    public static void onCreateRole(String role) {
        GDTAction.record("CREATE_ROLE " + role);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.record("UPDATE_LEVEL " + level);
    }

    public static void onPurchase(String type, String name, String id, int count, String channel, String currency,
                                  int value, boolean success) {
        GDTAction.record("PURCHASE " + name + " " + id + " " + value + " " + success);
    }
}
