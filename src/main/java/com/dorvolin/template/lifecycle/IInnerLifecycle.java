/*
 * Declares seventeen callbacks, each given the Activity it concerns, for activity results,
 * permission results, new intents and the stages from create to destroy. Most stages have both an
 * onLaunch variant and a plain one, and the signatures match ILifecycle's one for one.
 */
package com.dorvolin.template.lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface IInnerLifecycle {
    void onActivityResult(android.app.Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults follow the shape of Android's permission result callback, where
     * entry i of each array refers to the same request.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onLaunchNewIntent(android.app.Activity activity, Intent intent);

    void onNewIntent(android.app.Activity activity, Intent intent);

    void onLaunchCreate(android.app.Activity activity);

    void onLaunchRestart(android.app.Activity activity);

    void onLaunchStart(android.app.Activity activity);

    void onStart(Activity activity);

    void onLaunchResume(android.app.Activity activity);

    void onResume(Activity activity);

    void onLaunchPause(android.app.Activity activity);

    void onPause(Activity activity);

    void onLaunchStop(android.app.Activity activity);

    void onStop(Activity activity);

    void onLaunchDestroy(android.app.Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

}
