// Stand-in for ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst (CacheWebView library, not served):
// a pass-through that records loaded URLs; interceptRequest returns null so the web view loads normally.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    public final List<String> loadedUrls = new ArrayList<>();

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
    }

    public void loadUrl(String url, String userAgent) {
        loadedUrls.add(url);
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }
}
