// Stand-in for ren.yale.android.cachewebviewlib.CacheType (CacheWebView library, not served): the value called only.
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    FORCE
}
