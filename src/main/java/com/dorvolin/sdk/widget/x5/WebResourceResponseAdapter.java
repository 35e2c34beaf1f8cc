/*
 * Adapts a platform android.webkit.WebResourceResponse into the X5 WebResourceResponse type, so a
 * response from the cache interceptor can be returned from the X5 client's shouldInterceptRequest.
 * Every getter reads through to the wrapped platform response.
 */
package com.dorvolin.sdk.widget.x5;

import android.annotation.TargetApi;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponseAdapter extends com.tencent.smtt.export.external.interfaces.WebResourceResponse {

    private android.webkit.WebResourceResponse delegate;

    private WebResourceResponseAdapter(android.webkit.WebResourceResponse response) {
        this.delegate = response;
    }

    /**
     * Null maps to null, so when the interceptor has no response, X5WebView returns null and the
     * engine loads the resource itself.
     */
    public static WebResourceResponseAdapter wrap(android.webkit.WebResourceResponse response) {
        return null == response ? null : new WebResourceResponseAdapter(response);
    }

    @Override
    public String getMimeType() {
        return delegate.getMimeType();
    }

    @Override
    public InputStream getData() {
        return delegate.getData();
    }

    /**
     * The platform response gains status code, headers and reason phrase only at API 21, hence the
     * annotation on these three getters.
     */
    @TargetApi(21)
    @Override
    public int getStatusCode() {
        return delegate.getStatusCode();
    }

    @TargetApi(21)
    @Override
    public Map<String, String> getResponseHeaders() {
        return delegate.getResponseHeaders();
    }

    @Override
    public String getEncoding() {
        return delegate.getEncoding();
    }

    @TargetApi(21)
    @Override
    public String getReasonPhrase() {
        return delegate.getReasonPhrase();
    }

}
