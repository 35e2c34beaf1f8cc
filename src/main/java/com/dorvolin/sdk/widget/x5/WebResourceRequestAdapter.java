/*
 * Adapts an X5 web resource request to the platform android.webkit.WebResourceRequest interface,
 * so it can be passed to the cache interceptor, which takes the platform type. Every getter
 * forwards unchanged to the wrapped request. Instances come only from wrap.
 */
package com.dorvolin.sdk.widget.x5;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

@TargetApi(21)
public class WebResourceRequestAdapter implements WebResourceRequest {

    private com.tencent.smtt.export.external.interfaces.WebResourceRequest delegate;

    private WebResourceRequestAdapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        this.delegate = request;
    }

    /**
     * Unlike WebResourceResponseAdapter.wrap, there is no null check here: a null request still
     * yields an adapter, and each of its getters then throws NullPointerException.
     */
    public static WebResourceRequestAdapter wrap(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return new WebResourceRequestAdapter(request);
    }

    @Override
    public Uri getUrl() {
        return delegate.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return delegate.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return delegate.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return delegate.hasGesture();
    }

    @Override
    public String getMethod() {
        return delegate.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return delegate.getRequestHeaders();
    }

}
