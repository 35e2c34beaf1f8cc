// Stand-in for ren.yale.android.cachewebviewlib.WebViewCacheInterceptor (CacheWebView library, not served):
// only the Builder setters called; it caches nothing.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

public class WebViewCacheInterceptor {

    /**
     * These setters ignore their arguments, unlike the library's Builder, which keeps each setting
     * for init.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setCachePath(File file) {
            return this;
        }

        public Builder setDynamicCachePath(File file) {
            return this;
        }

        public Builder setCacheSize(long size) {
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            return this;
        }

        public Builder setCacheType(CacheType type) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }
    }
}
