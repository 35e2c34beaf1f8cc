/*
 * Lists the same seventeen activity callbacks as IInnerLifecycle: activity and permission results,
 * new intents, and start, resume, pause, stop, destroy and restart. Each of these appears both
 * with and without the onLaunch prefix.
 */
package com.dorvolin.template.lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface ILifecycle {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onLaunchNewIntent(Activity activity, Intent intent);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * onLaunchCreate is the only create-stage callback here, since the interface declares no plain
     * onCreate.
     */
    void onLaunchCreate(Activity activity);

    void onLaunchRestart(Activity activity);

    void onLaunchStart(Activity activity);

    void onStart(Activity activity);

    void onLaunchResume(Activity activity);

    void onResume(Activity activity);

    void onLaunchPause(Activity activity);

    void onPause(Activity activity);

    void onLaunchStop(Activity activity);

    void onStop(Activity activity);

    void onLaunchDestroy(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

}
