/*
 * Finds the name of the current process by matching its pid among running app processes, and
 * compares that name with the package name.
 */
package com.dorvolin.template.helper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {


    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
        // Returns null when no process list is available, or when no entry has this pid and a
        // name.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
            if (appProcess.pid == pid && appProcess.processName != null) {
                processName = appProcess.processName;
                return processName;
            }

        }
        return null;
    }

    /**
     * The main process carries the package name; an unknown (null) name compares unequal and
     * counts as not main.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }


}
