/*
 * Tracks activities app-wide as lifecycle callbacks: it keeps the last created, resumed and paused
 * activities through weak references, so they can still be garbage collected, and counts started
 * activities to tell registered listeners about foreground and background changes. The references,
 * the Application and the listener list are static and shared, while the started count belongs to
 * one instance, so one registered tracker is expected. getCurrentActivity combines the created and
 * resumed references to pick the activity in front.
 */
package com.dorvolin.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvolin.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    //  当前栈生命周期中，当前处在resumed状态的activity
    private static volatile WeakReference<Activity> resumedActivity;
    //  当前栈生命周期中，最近一次处在created状态的activity
    private static volatile WeakReference<Activity> createdActivity;
    private static volatile WeakReference<Activity> pausedActivity;

    private static Application application;
    private static final String TAG = "SswlLifecycleCallback";
    /**
     * Activities between onStart and onStop: A starts (1, foreground), B starts (2), A stops (1),
     * B stops (0, background).
     */
    private int startedCount = 0;//启动状态计数

    private static List<LifecycleListener> listeners = new ArrayList<>();

    public interface LifecycleListener {
        void onEnterForeground();

        void onEnterBackground();
    }

    public ActivityTracker(Application app) {
        application = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivity = new WeakReference<>(activity);
        logActivity(activity, "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logActivity(activity, "onActivityStarted");
        startedCount++;
        // Only the step from 0 to 1 fires foreground, so switching between activities fires
        // nothing.
        if (startedCount == 1) {
            Logger.i(TAG, "应用进入前台");
            if (listeners != null && listeners.size() > 0) {
                for (LifecycleListener listener : listeners) {
                    listener.onEnterForeground();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
        logActivity(activity, "onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedActivity = new WeakReference<>(activity);
        logActivity(activity, "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logActivity(activity, "onActivityStopped");
        startedCount--;
        // Uses <= 0 so a stop without a matching start still reports background.
        if (startedCount <= 0) {
            Logger.i(TAG, "应用进入后台");
            if (listeners != null && listeners.size() > 0) {
                for (LifecycleListener listener : listeners) {
                    listener.onEnterBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logActivity(activity, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logActivity(activity, "onActivityDestroyed");
    }

    /**
     * 获取当前的Activity，非Context
     */
    public static Activity getCurrentActivity() {

        Activity currentActivity = null;

        try {
            if (resumedActivity != null) {
                if (resumedActivity.get() != null) {
                    // The resumed activity wins when it is also the latest created one, or when
                    // the created one is gone, finishing or destroyed; otherwise the newer created
                    // activity, not yet resumed, counts as current. With no resumed reference yet,
                    // the created one is used.
                    if (createdActivity != null && resumedActivity.get() == createdActivity.get()) {
                        currentActivity = resumedActivity.get();
                    } else if (createdActivity == null || createdActivity.get() == null ||
                            createdActivity.get().isDestroyed() ||
                            createdActivity.get().isFinishing()) {
                        currentActivity = resumedActivity.get();
                    } else {
                        currentActivity = createdActivity.get();
                    }
                }
            } else if (createdActivity != null) {
                currentActivity = createdActivity.get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A finishing or destroyed choice is dropped, so callers get null instead of a dead
        // activity.
        return currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed() ? currentActivity : null;
    }

    /**
     * 获取当前的Application，非Context
     */
    public static Application getApplication() {
        return application;
    }

    private void logActivity(Activity activity, String extraInfo) {
        try {
            Logger.i(TAG, extraInfo + " = " + activity.getComponentName().getClassName());
        } catch (Throwable r) {
            r.printStackTrace();
        }
    }


    /**
     * Listeners are held strongly and an ArrayList accepts the same one twice; each stays until
     * removeForegroundListener removes it.
     */
    public static void addForegroundListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public static void removeForegroundListener(LifecycleListener listener) {
        listeners.remove(listener);
    }
}
