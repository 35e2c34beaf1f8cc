/*
 * Shows the web page named by the intent's "url" extra in a portrait-locked activity, and finishes
 * when the page asks to close.
 */
package com.dorvolin.sdk.module.usercenter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dorvolin.sdk.callback2.WebViewListener;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.widget.x5.WebkitWebView;

/**
 * 竖屏网页页面：显示 intent 中 "url" 指向的网页，页面关闭时结束
 */
public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The web view is built in code and becomes the whole content view, with no page listener.
        WebkitWebView webView = new WebkitWebView(this, (WebViewListener) null);
        webView.setOnCloseListener(new JsBridge.OnCloseListener() {
            @Override
            public void onClose(boolean backToGame) {
                // The backToGame flag is ignored; every close request finishes the activity.
                finish();
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
