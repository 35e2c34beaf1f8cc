/*
 * Lazily created singleton that starts crash reporting if the config gate in
 * ConfigLoader.initBugly allows it. The app id comes from the static appId field at call time, and
 * debug mode follows whether the application is debuggable.
 */
package com.dorvolin.sdk.platform;

import android.app.Application;

import com.dorvolin.sdk.util.AppUtil;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {

    public static String appId = "";

    private BuglyManager() {
    }

    private static volatile BuglyManager sInstance;
    private static boolean initialized = false;

    public static BuglyManager getInstance() {
        if (sInstance == null) {
            synchronized (BuglyManager.class) {
                if (sInstance == null) {
                    sInstance = new BuglyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Any throw, including one from the config gate, is logged and swallowed; if the gate itself
     * throws, initialized keeps its previous value.
     */
    public void initBugly(Application application) {
        try {
            initialized = ConfigLoader.initBugly(application);
            if (initialized) {
                CrashReport.initCrashReport(application, appId, AppUtil.isDebuggable(application));
                Logger.info("Bugly 初始化成功");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e("Bugly 初始化异常");
        }
    }
}
