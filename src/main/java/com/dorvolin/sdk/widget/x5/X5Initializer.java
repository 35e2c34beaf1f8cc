/*
 * Starts the X5 browser core and configures the shared WebViewCacheInterceptorInst that X5WebView
 * consults on each loadUrl and resource request. The TBS loader options are set first, and then
 * the X5 environment is started with a callback. The interceptor is built last. The two static
 * flags are written only by that callback, so other code can poll them to see whether the core's
 * view setup has reported, and with what outcome. Any Throwable thrown during setup is printed and
 * swallowed, which can leave the interceptor unconfigured without the caller noticing.
 */
package com.dorvolin.sdk.widget.x5;

import android.content.Context;
import android.util.Log;

import com.dorvolin.sdk.util.AppUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class X5Initializer {
    public static boolean viewInitFinished = false;
    public static boolean viewInitSuccess = false;
    public static void init(Context context) {
        Log.e("x5init", " x5 init...");
        try {
            // These TBS options are applied before initX5Environment, so they are in place when
            // the environment starts.
            HashMap map = new HashMap();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean success) {
                    Log.e("x5init", " x5 init finish: " + success);
                    viewInitFinished = true;
                    viewInitSuccess = success;
                }
                @Override
                public void onCoreInitFinished() {

                }
            });

            // Static and dynamic content get separate subdirectories of the app cache dir.
            // Long.MAX_VALUE removes any practical size cap, and the timeouts are in seconds.
            WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor
                    .Builder(context)
                    .setCachePath(new File(context.getCacheDir(), "cacheWebViewCache"))
                    .setDynamicCachePath(new File(context.getCacheDir(), "dynamicCacheWebViewCache"))
                    .setCacheSize(Long.MAX_VALUE)
                    .setConnectTimeoutSecond(20)
                    .setReadTimeoutSecond(20)
                    .setCacheType(CacheType.FORCE);
            // Interceptor debug output follows whether the app build is debuggable.
            builder.setDebug(AppUtil.isDebuggable(context));
            WebViewCacheInterceptorInst.getInstance().init(builder);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
}
