/*
 * Defines a callback contract mirroring an Activity's lifecycle methods plus its permission-result
 * and activity-result hooks. One object can follow a host activity through it, and every method
 * receives that activity as its first argument.
 */
package com.dorvolin.sdk.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface SdkListener {

    //Activity 的各个生命周期函数
    public void onCreate(Activity activity, Bundle bundle);

    public void onPostCreate(Activity activity, Bundle bundle);

    public void onSaveInstanceState(Activity activity, Bundle bundle);

    public void onRestart(Activity activity);

    public void onResume(Activity activity);

    public void onStart(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    //权限回调
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    //回调返回
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
