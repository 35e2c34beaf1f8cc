/*
 * Finds the name of the running process by matching its own pid against ActivityManager's list of
 * running app processes.
 */
package com.dorvolin.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtil {

    /**
     * Returns an empty string, never null. This happens when no entry matches or when the lookup
     * throws, for example if getRunningAppProcesses returns null and the loop fails.
     */
    public static String getCurrentProcessName(Context ctx) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager =
                    (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess :
                    mActivityManager.getRunningAppProcesses()) {
                // The loop does not stop at a match, so if several entries share the pid the last
                // one wins.
                if (appProcess.pid == pid) {
                    Logger.d("Process", "processName = " + appProcess.processName);
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, or null on any failure. trim removes
     * characters up to U+0020, including NUL bytes at the ends. The reader is closed in finally on
     * every path.
     */
    private static String readProcessCmdline(int pid) {
        String line = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

}
