package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.sdk.lifecycle.ActivityTracker;

public class ActivityNavUtil {

    /** Finishes the activity and every activity below it in its task. */
    public static void finishAllActivities(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    /** Closes every activity and ends the process. */
    public static void exitApp(Context context) {
        finishAllActivities(context instanceof Activity ? (Activity) context : ActivityTracker.getCurrentActivity());
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
