/*
 * Wraps the framework's Instrumentation so Activity lifecycle calls can be reported to the SDK
 * implementation. Each tracked lifecycle method forwards to the wrapped delegate first, so the
 * Activity's own callback has already run. It then compares the Activity's component string with
 * the launcher component and with ActivityLifecycleTracker.targetComponent, and calls the matching
 * sdkApi method. launchComponent is set lazily in callActivityOnCreate, so the other tracked
 * methods depend on a create having passed through this wrapper first. The remaining
 * Instrumentation methods forward to the delegate unchanged.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorvolin.template.helper.ReflectUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityTrackInstrumentation extends Instrumentation {

    private static final String TAG = ActivityTrackInstrumentation.class.getSimpleName();

    private final SdkApiImpl sdkApi;

    private ComponentName launchComponent;

    private Instrumentation delegate;

    public ActivityTrackInstrumentation(Instrumentation delegate) {
        this.delegate = delegate;
        // Same lookup as in ActivityLifecycleTracker: getInstance returns a SdkApiDelegate and its
        // implementation is taken once for all later calls.
        this.sdkApi = ((SdkApiDelegate) SSWLSdkApi.getInstance()).getDelegate();
        try {
            // A new Instrumentation subclass starts with its own mThread unset, so the value is
            // copied from the delegate. Otherwise Instrumentation code that reads mThread on this
            // wrapper would see nothing. Only IllegalAccessException is caught; it is printed and
            // construction goes on without the field.
            Field mThreadField = ReflectUtil.findField(Instrumentation.class, "mThread");
            mThreadField.set(this, mThreadField.get(delegate));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        // Forwarded only; no SDK event is raised for Application creation.
        delegate.callApplicationOnCreate(app);
        Log.i(TAG, "callApplicationOnCreate");
    }

    /**
     * Calls the delegate's execStartActivity through reflection because app code cannot call it
     * directly. Any failure is logged and null is returned, whether from the lookup or wrapped in
     * InvocationTargetException from the call itself.
     */
    public ActivityResult invokeExecStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        Log.i(TAG, "execStartActivity...");
        ActivityResult res = null;
        try {
            // Looked up on every call by the exact seven-parameter signature; if the lookup fails,
            // the catch below handles it.
            Method execStartActivityMethod = ReflectUtil.findMethod(
                    Instrumentation.class,
                    "execStartActivity",
                    Context.class,
                    IBinder.class,
                    IBinder.class,
                    Activity.class,
                    Intent.class,
                    int.class,
                    Bundle.class);
            res = (ActivityResult) execStartActivityMethod
                    .invoke(delegate, who, contextThread, token, target, intent, requestCode, options);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "execStartActivity：" + e.getMessage());
        }
        return res;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // The delegate runs first, so the Activity's onCreate has completed before onLaunchCreate
        // receives it.
        delegate.callActivityOnCreate(activity, icicle);
        Log.i(TAG, "callActivityOnCreate");
        // A package with no launcher Activity gives a null intent here; an empty component then
        // stands in, so no Activity counts as the launch Activity.
        if (launchComponent == null) {
            // Resolved on the first create only and reused by every later tracked call in this
            // wrapper.
            PackageManager packageManager = activity.getApplication().getPackageManager();
            //获取启动组件
            Intent intent = packageManager.getLaunchIntentForPackage(activity.getPackageName());
            launchComponent = intent == null ? new ComponentName("", "") : intent.getComponent();
        }
        ComponentName currentComponent = activity.getComponentName();
        // Unlike ActivityLifecycleTracker.onActivityCreated, no created-Activity reference is
        // recorded here, so this path feeds getCurrentActivity only through resumedActivityRef.
        if (currentComponent.toString().equals(launchComponent.toString())) {
            sdkApi.onLaunchCreate(activity);
            Log.i(TAG, currentComponent.getClassName() + "是第一个启动的activity");
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        delegate.callActivityOnStart(activity);
        Log.i(TAG, "callActivityOnStart");
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchStart(activity);
            }
            // Returning only after the launch check keeps launch events flowing while
            // targetComponent is null.
            if (ActivityLifecycleTracker.targetComponent == null) return;
            if (activity.getComponentName().toString().equals(ActivityLifecycleTracker.targetComponent.toString())) {
                sdkApi.onStart(activity);
            }
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        delegate.callActivityOnResume(activity);
        Log.i(TAG, "callActivityOnResume");
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchResume(activity);
            }

            // Checked inline rather than with an early return so the shared resumedActivityRef
            // below is still refreshed when no target is set.
            if (ActivityLifecycleTracker.targetComponent != null
                    && activity.getComponentName().toString().equals(ActivityLifecycleTracker.targetComponent.toString())) {
                sdkApi.onResume(activity);
            }
            // 更新resumedActivityRef
            ActivityLifecycleTracker.resumedActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        delegate.callActivityOnPause(activity);
        Log.i(TAG, "callActivityOnPause");
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchPause(activity);
            }
            if (ActivityLifecycleTracker.targetComponent == null) return;
            if (activity.getComponentName().toString().equals(ActivityLifecycleTracker.targetComponent.toString())) {
                sdkApi.onPause(activity);
            }
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        delegate.callActivityOnStop(activity);
        Log.i(TAG, "callActivityOnStop");

        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchStop(activity);
            }
            if (ActivityLifecycleTracker.targetComponent == null) return;
            if (activity.getComponentName().toString().equals(ActivityLifecycleTracker.targetComponent.toString())) {
                sdkApi.onStop(activity);
            }
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        delegate.callActivityOnDestroy(activity);
        Log.i(TAG, "callActivityOnDestroy");
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchDestroy(activity);
            }
            if (ActivityLifecycleTracker.targetComponent == null) return;
            if (activity.getComponentName().toString().equals(ActivityLifecycleTracker.targetComponent.toString())) {
                sdkApi.onDestroy(activity);
            }
        }
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        delegate.callActivityOnRestart(activity);
        Log.i(TAG, "callActivityOnRestart");
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                // Restart and new-intent events are reported only by this wrapper;
                // ActivityLifecycleTracker has no matching callbacks.
                sdkApi.onLaunchRestart(activity);
            }
            if (ActivityLifecycleTracker.targetComponent == null) return;
            if (activity.getComponentName().toString().equals(ActivityLifecycleTracker.targetComponent.toString())) {
                sdkApi.onRestart(activity);
            }
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        // The delegate delivers the intent to the Activity before either SDK method sees it.
        delegate.callActivityOnNewIntent(activity, intent);
        Log.i(TAG, "callActivityOnNewIntent");
        if (activity.getComponentName() != null) {
            if (activity.getComponentName().toString().equals(launchComponent.toString())) {
                sdkApi.onLaunchNewIntent(activity, intent);
            }
            if (ActivityLifecycleTracker.targetComponent == null) return;
            if (activity.getComponentName().toString().equals(ActivityLifecycleTracker.targetComponent.toString())) {
                sdkApi.onNewIntent(activity, intent);
            }
        }

    }

    /**
     * From here on each method passes its arguments to the delegate and returns its result
     * unchanged, keeping the wrapped Instrumentation's behaviour; none of them raises an SDK
     * event.
     */
    @Override
    public void onCreate(Bundle arguments) {
        delegate.onCreate(arguments);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return delegate.onException(obj, e);
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        delegate.sendStatus(resultCode, results);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        delegate.finish(resultCode, results);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        delegate.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void startPerformanceSnapshot() {
        delegate.startPerformanceSnapshot();
    }

    @Override
    public void endPerformanceSnapshot() {
        delegate.endPerformanceSnapshot();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public ComponentName getComponentName() {
        return delegate.getComponentName();
    }

    @Override
    public Context getTargetContext() {
        return delegate.getTargetContext();
    }

    @Override
    public boolean isProfiling() {
        return delegate.isProfiling();
    }

    @Override
    public void startProfiling() {
        delegate.startProfiling();
    }

    @Override
    public void stopProfiling() {
        delegate.stopProfiling();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        delegate.setInTouchMode(inTouch);
    }

    @Override
    public void waitForIdle(Runnable recipient) {
        delegate.waitForIdle(recipient);
    }

    @Override
    public void waitForIdleSync() {
        delegate.waitForIdleSync();
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        delegate.runOnMainSync(runner);
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return delegate.startActivitySync(intent);
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        delegate.addMonitor(monitor);
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return delegate.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return delegate.addMonitor(cls, result, block);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return delegate.checkMonitorHit(monitor, minHits);
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return delegate.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return delegate.waitForMonitorWithTimeout(monitor, timeOut);
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        delegate.removeMonitor(monitor);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return delegate.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return delegate.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public void sendStringSync(String text) {
        delegate.sendStringSync(text);
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        delegate.sendKeySync(event);
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        delegate.sendKeyDownUpSync(key);
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        delegate.sendCharacterSync(keyCode);
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        delegate.sendPointerSync(event);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        delegate.sendTrackballEventSync(event);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // Application creation stays with the delegate, including its class loading and attach
        // steps.
        return delegate.newApplication(cl, className, context);
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context,
                                IBinder token, Application application, Intent intent, ActivityInfo info,
                                CharSequence title, Activity parent, String id,
                                Object lastNonConfigurationInstance) throws IllegalAccessException,
            InstantiationException {

        // Activity instances are still built by the delegate; tracking starts only once the
        // lifecycle methods above are called.
        return delegate.newActivity(clazz, context,
                token, application, intent, info,
                title, parent, id,
                lastNonConfigurationInstance);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className,
                                Intent intent) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        return delegate.newActivity(cl, className, intent);
    }


    /**
     * These four Activity callbacks are forwarded with no SDK event, unlike create, start, resume,
     * pause, stop, destroy, restart and new intent: restore, post-create, save and user-leaving.
     */
    @Override
    public void callActivityOnRestoreInstanceState(Activity activity,
                                                   Bundle savedInstanceState) {
        delegate.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        delegate.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity,
                                                Bundle outState) {
        delegate.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        delegate.callActivityOnUserLeaving(activity);
    }

    @Override
    public void startAllocCounting() {
        delegate.startAllocCounting();
    }

    @Override
    public void stopAllocCounting() {
        delegate.stopAllocCounting();
    }

    @Override
    public Bundle getAllocCounts() {
        return delegate.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        return delegate.getBinderCounts();
    }

    @Override
    public UiAutomation getUiAutomation() {
        // Returned straight from the delegate, like the other test and profiling helpers above.
        return delegate.getUiAutomation();
    }

}
