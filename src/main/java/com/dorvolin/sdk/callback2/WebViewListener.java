/*
 * Callbacks for page start, page finish, load error, progress and title events from a platform
 * android.webkit.WebView; TbsWebViewListener has the same methods for the TBS WebView.
 */
package com.dorvolin.sdk.callback2;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebView监听器接口
 */
public interface WebViewListener {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onPageStarted(WebView view, String url);
    void onPageFinished(WebView view, String url, Bitmap favicon);
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);
}
