// Stand-in for ByteDance's AppLog SDK (com.bytedance.applog.AppLog): records what it is given.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> events = new ArrayList<>();

    static void record(String event) {
        events.add(event);
        System.out.println("AppLog stand-in: " + event);
    }

    /**
     * Only records aid and channel; the real AppLog starts reporting here.
     */
    public static void init(Context context, InitConfig config) {
        record("init " + config.aid + " " + config.channel);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }
}
