// Stand-in for TalkingData's TCAgent: records what it is given.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
    public static boolean LOG_ON;
    public static final List<String> events = new ArrayList<>();

    private static void record(String event) {
        events.add(event);
        System.out.println("TalkingData stand-in: " + event);
    }

    public static void init(Context context, String appId, String channelId) {
        record("init " + appId + " " + channelId);
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        record("pageEnd " + page);
    }

    public static void onEvent(Context context, String event) {
        record("event " + event);
    }
}
