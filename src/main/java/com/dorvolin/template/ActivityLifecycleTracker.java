/*
 * Reports Activity lifecycle callbacks to the SDK implementation and remembers the most recently
 * created and resumed Activities. On the first onActivityCreated it resolves the package's
 * launcher component. Each callback then compares the Activity's component string with that
 * launcher component and with the static targetComponent, and calls the matching onLaunch or plain
 * sdkApi method. The start, resume, pause, stop and destroy checks rely on onActivityCreated
 * having set launchComponent first. ActivityTrackInstrumentation also reads targetComponent and
 * writes resumedActivityRef.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 此类实现Application.ActivityLifecycleCallbacks
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Component whose lifecycle goes to the plain onStart, onResume and similar sdkApi methods;
     * while it is null those calls are skipped and only launch events are sent.
     */
    public static ComponentName targetComponent;

    private ComponentName launchComponent;

    private final SdkApiImpl sdkApi;


    /**
     * Weak so a finished Activity can still be garbage collected, and volatile so
     * getCurrentActivity on another thread sees the latest reference.
     */
    private static volatile WeakReference<Activity> createdActivityRef;
    public static volatile WeakReference<Activity> resumedActivityRef;


    //刚刚创建的Activity
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLaunchIntentForPackage returns null when the package has no launcher Activity; an
        // empty component then stands in, so no Activity counts as the launch Activity.
        if (launchComponent == null) {
            PackageManager packageManager = activity.getApplication().getPackageManager();
            //获取启动组件
            Intent intent = packageManager.getLaunchIntentForPackage(activity.getPackageName());
            launchComponent = intent == null ? new ComponentName("", "") : intent.getComponent();
        }
        ComponentName currentComponent = activity.getComponentName();
        // Comparing the toString forms matches package and class name together in one string test.
        if (currentComponent.toString().equals(launchComponent.toString())) {
            //第一个启动的activity
            sdkApi.onLaunchCreate(activity);
            Log.i("min77", currentComponent.getClassName() + "是第一个启动的activity");
        }
        // Recorded for every created Activity, launch or not, so getCurrentActivity can prefer one
        // that has been created but not yet resumed.
        createdActivityRef = new WeakReference<>(activity);
    }

    public ActivityLifecycleTracker() {
        // The cast holds because SSWLSdkApi.getInstance builds a SdkApiDelegate; the
        // implementation is fetched once here and used by every callback.
        sdkApi = ((SdkApiDelegate) SSWLSdkApi.getInstance()).getDelegate();
    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchStart(activity);
            }
            // The early return comes after the launch check, so launch events are still sent when
            // no target is set.
            if (targetComponent == null) return;
            if (activity.getComponentName().toString().equals(targetComponent.toString())) {
                sdkApi.onStart(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchResume(activity);
            }

            // The null check sits inside the condition instead of an early return, so
            // resumedActivityRef below is refreshed even when no target is set.
            if (targetComponent != null && activity.getComponentName().toString().equals(targetComponent.toString())) {
                sdkApi.onResume(activity);
            }
            // 在onActivityResumed生命周期中更新resumedActivityRef
            resumedActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchPause(activity);
            }
            if (targetComponent == null) return;
            if (activity.getComponentName().toString().equals(targetComponent.toString())) {
                sdkApi.onPause(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchStop(activity);
            }
            if (targetComponent == null) return;
            if (activity.getComponentName().toString().equals(targetComponent.toString())) {
                sdkApi.onStop(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchDestroy(activity);
            }
            if (targetComponent == null) return;
            if (activity.getComponentName().toString().equals(targetComponent.toString())) {
                sdkApi.onDestroy(activity);
            }
        }
    }

    /**
     * Returns the Activity most likely in front, or null. It prefers the resumed Activity, but a
     * different created Activity that is neither destroyed nor finishing wins. For example, if A
     * is resumed and B has just been created on top of it, B is returned before its own resume.
     * With no resumed reference it falls back to the created one. Any exception gives null, and so
     * does a final pick that is finishing or destroyed.
     */
    public static Activity getCurrentActivity() {
        Activity activity = null;
        try {
            if (resumedActivityRef != null) {
                if (resumedActivityRef.get() != null) {
                    // 检查resumed和created Activity是否是同一个实例
                    if (createdActivityRef == null || resumedActivityRef.get() == createdActivityRef.get()) {
                        activity = resumedActivityRef.get();
                    } else {
                        if (createdActivityRef.get() != null && !createdActivityRef.get().isDestroyed() && !createdActivityRef.get().isFinishing()) {
                            activity = createdActivityRef.get();
                        } else {
                            activity = resumedActivityRef.get();
                        }
                    }
                }
            } else if (createdActivityRef != null) {
                activity = createdActivityRef.get();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            activity = null;
        }
        if (activity != null) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                activity = null;
            }
        }
        return activity;
    }
}
