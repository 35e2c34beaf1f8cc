/*
 * Callbacks for page start, page finish, load error, progress and title events, mirroring
 * WebViewListener but typed to com.tencent.smtt.sdk.WebView instead of android.webkit.WebView.
 */
package com.dorvolin.sdk.callback2;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * TBS WebView 监听器
 */
public interface TbsWebViewListener {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onPageStarted(WebView view, String url);
    void onPageFinished(WebView view, String url, Bitmap favicon);

    void onProgressChanged(WebView view, int newProgress);
    
    /**
     * 页面标题
     */
    void onReceivedTitle(WebView view, String title);
}
