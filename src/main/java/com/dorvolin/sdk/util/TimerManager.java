/*
 * Lazily creates one shared daemon Timer; getTimer is synchronized, so concurrent first calls get
 * the same instance.
 */
package com.dorvolin.sdk.util;

import java.util.Timer;

/**
 * One shared background timer.
 */
public class TimerManager {

    private static Timer timer;

    public static synchronized Timer getTimer() {
        if (timer == null) {
            timer = new Timer(true);
        }
        return timer;
    }
}
