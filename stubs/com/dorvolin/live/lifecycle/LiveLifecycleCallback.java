// Stand-in for the maker's live-room module (not served): its activity lifecycle callback.
package com.dorvolin.live.lifecycle;

import android.app.Activity;

import com.dorvolin.sdk.lifecycle.ActivityTracker;

/**
 * 直播组件取当前Activity
 */
public class LiveLifecycleCallback {
    public static Activity getCurActivity() {
        return ActivityTracker.getCurrentActivity();
    }
}
