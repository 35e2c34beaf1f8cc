// Stand-in for UC's Gism SDK (com.gism.sdk.GismSDK): records what it is given.
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    public static final List<String> events = new ArrayList<>();

    private static void record(String event) {
        events.add(event);
        System.out.println("Gism stand-in: " + event);
    }

    /**
     * Empty here; in the Gism SDK it turns on debug logging.
     */
    public static void debug() {
    }

    public static void init(GismConfig config) {
        record("init " + config);
    }

    public static void onLaunchApp() {
        record("launchApp");
    }

    public static void onExitApp() {
        record("exitApp");
    }

    public static void onEvent(String event) {
        record(event);
    }
}
