// Stand-in for Baidu's ad-conversion SDK (com.baidu.mobads.action.BaiduAction): records what it is given.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    public static final List<String> events = new ArrayList<>();

    private static void record(String event) {
        events.add(event);
        System.out.println("Baidu stand-in: " + event);
    }

    public static void disenableMiit(boolean disable) {
    }

    /**
     * Ignored here, while Baidu's SDK switches its own log output on or off.
     */
    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long appId, String appKey) {
        record("init " + appId);
    }

    public static void setOaid(String oaid) {
        record("setOaid " + oaid);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject data) {
        record(action + " " + data);
    }
}
