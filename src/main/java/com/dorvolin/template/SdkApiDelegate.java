/*
 * Implements SSWLSdkApi by forwarding each call unchanged to one wrapped SdkApiImpl. Arguments are
 * passed straight through, and exit returns whatever the delegate returns. The wrapped instance is
 * the only state and is never null-checked, so a null passed to the constructor makes every
 * forwarded call throw NullPointerException. Launch-prefixed hooks and the plain lifecycle hooks
 * go to distinct delegate methods, so the caller decides which activity each one concerns.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;

/**
 * @describe SDK委托人
 */

class SdkApiDelegate extends SSWLSdkApi {


    /**
     * Assigned only by the constructor, and every override reads it.
     */
    private SdkApiImpl delegate;

    public SdkApiDelegate(SdkApiImpl sdkApi) {
        delegate = sdkApi;
    }

    /**
     * Returns the same instance that was given to the constructor, for callers that need the
     * SdkApiImpl type itself.
     */
    public SdkApiImpl getDelegate() {
        return delegate;
    }

    @Override
    public void attachBaseContext(Context base) {
        delegate.attachBaseContext(base);
    }

    @Override
    public void initApplication(Application application) {
        delegate.initApplication(application);
    }

    @Override
    public void init(Activity activity, ISSWLCallback callback) {
        delegate.init(activity, callback);
    }

    @Override
    public void login(Activity activity) {
        delegate.login(activity);
    }

    @Override
    public void logout(Activity activity) {
        delegate.logout(activity);
    }

    @Override
    public void pay(Activity activity, PayParam payParam) {
        delegate.pay(activity, payParam);
    }

    @Override
    public void uploadUserData(Activity activity, RoleParam roleParam) {
        delegate.uploadUserData(activity, roleParam);
    }

    @Override
    public boolean exit(Activity activity) {
        // The boolean comes from the delegate unchanged, so its meaning is set entirely by
        // SdkApiImpl.exit.
        return delegate.exit(activity);
    }

    @Override
    public void onLaunchCreate(Activity activity) {
        delegate.onLaunchCreate(activity);
    }

    @Override
    public void onLaunchStart(Activity activity) {
        delegate.onLaunchStart(activity);
    }

    @Override
    public void onLaunchResume(Activity activity) {
        delegate.onLaunchResume(activity);
    }

    @Override
    public void onLaunchPause(Activity activity) {
        delegate.onLaunchPause(activity);
    }

    @Override
    public void onLaunchStop(Activity activity) {
        delegate.onLaunchStop(activity);
    }

    @Override
    public void onLaunchDestroy(Activity activity) {
        delegate.onLaunchDestroy(activity);
    }

    @Override
    public void onLaunchRestart(Activity activity) {
        delegate.onLaunchRestart(activity);
    }


    @Override
    public void onStart(Activity mainActivity) {
        delegate.onStart(mainActivity);
    }

    @Override
    public void onResume(Activity mainActivity) {
        delegate.onResume(mainActivity);
    }

    @Override
    public void onPause(Activity mainActivity) {
        delegate.onPause(mainActivity);
    }

    @Override
    public void onStop(Activity mainActivity) {
        delegate.onStop(mainActivity);
    }

    @Override
    public void onDestroy(Activity mainActivity) {
        delegate.onDestroy(mainActivity);
    }

    @Override
    public void onLaunchNewIntent(Activity activity, Intent intent) {
        // Kept separate from onNewIntent below, so the two intent hooks reach different delegate
        // methods.
        delegate.onLaunchNewIntent(activity, intent);
    }

    @Override
    public void onRestart(Activity mainActivity) {
        delegate.onRestart(mainActivity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        delegate.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes and the data intent are passed on unmodified, so any
        // request-code matching happens in the delegate.
        delegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission and grant arrays are handed on as the same references, not copies.
        delegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
