// Stand-in for Kwai's monitor SDK (com.kwai.monitor.log.TurboAgent): records what it is given.
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    public static final List<String> events = new ArrayList<>();

    private static void record(String event) {
        events.add(event);
        System.out.println("Kwai stand-in: " + event);
    }

    /**
     * Records only app id, name and channel; the OAID proxy is never asked here, unlike the Kwai
     * SDK, which calls it.
     */
    public static void init(TurboConfig config) {
        record("init " + config.appId + " " + config.appName + " " + config.channel);
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double yuan) {
        record("onPay " + yuan);
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause " + activity.getClass().getSimpleName());
    }

    public static void onGameCreateRole(String role) {
        record("onGameCreateRole " + role);
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole " + level);
    }

    public static void reportGameServer(ServerType type) {
        record("reportGameServer " + type);
    }
}
