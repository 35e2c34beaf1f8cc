// Stand-in for Tencent GDT's user-action SDK (com.qq.gdt.action.GDTAction): records what it is given.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static final List<String> events = new ArrayList<>();

    static void record(String event) {
        events.add(event);
        System.out.println("GDT stand-in: " + event);
    }

    public static void init(Context context, String actionId, String actionKey, ChannelType type, String channel) {
        record("init " + actionId + " " + type + " " + channel);
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void setUserUniqueId(String userId) {
        record("setUserUniqueId " + userId);
    }
}
