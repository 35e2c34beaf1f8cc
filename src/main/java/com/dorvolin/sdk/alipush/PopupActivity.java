/*
 * Shows a push notification's web page inside this app, or falls back to the app's launch screen
 * when the notification carries no url. onCreate clears the shared static url, lets the parent
 * activity run, inflates the layout by resource name, binds the views and then wires the
 * listeners, which load the url. The web view's callback drives the header title, the progress bar
 * and a tap-to-retry failure panel. The close icon, the failure panel and the back key all route
 * through one click handler or goToGame, which decides whether to open the launcher activity or
 * simply finish.
 */
package com.dorvolin.sdk.alipush;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.dorvolin.sdk.callback2.WebViewListener;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.LaunchIntentUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.x5.WebkitWebView;

import java.util.Map;

public class PopupActivity extends AndroidPopupActivity implements View.OnClickListener {

    private RelativeLayout rlTop;
    private TextView tvTitle;
    private ImageView ivClose;
    private ProgressBar progressBar;
    private WebkitWebView webView;

    private LinearLayout llFailure;
    /**
     * Static so the url from onSysNoticeOpened reaches initListeners; it is cleared before each
     * screen's notification is read, so an earlier notification's url is never loaded.
     */
    public static String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUrl = null;
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime, so a layout resource called
        // com_dorvolin_fragment_webview must be packaged with the app.
        setContentView(ResourceUtil.getLayoutId(this, "com_dorvolin_fragment_webview"));
        // initViews must come before initListeners, because initListeners dereferences the view
        // fields it fills; reversing them would throw a NullPointerException.
        initViews();
        initListeners();
    }


    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // A missing key and an empty value are treated alike below, since TextUtils.isEmpty is
        // true for both null and "".
        mUrl = extraMap.get("url");
        Log.d("MyMessageReceiver", "Receive XiaoMi notification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
        // With no url there is nothing to show, so the user is sent to the app's launch activity
        // and this screen closes; if no launch intent is found, only a toast appears and the popup
        // stays open.
        if (TextUtils.isEmpty(mUrl)) {
            // 打开应用主页
            Intent intent = LaunchIntentUtil.getLaunchIntent(this, getPackageName());
            if (intent != null) {
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showToast(PopupActivity.this, "打开应用失败，您的手机没有安装对应的应用哦~");
            }
            return;
        }
    }

    /**
     * initViews casts each result to a fixed widget type, so a layout view with the right name but
     * another type throws ClassCastException there.
     */
    public View findView(String name) {
        return findViewById(ResourceUtil.getViewId(this, name));
    }

    protected void initViews() {
        tvTitle = (TextView) findView("tv_title");
        ivClose = (ImageView) findView("iv_close");
        progressBar = (ProgressBar) findView("pb");
        webView = (WebkitWebView) findView("wv");
        llFailure = (LinearLayout) findView("ll_failure");
        rlTop = (RelativeLayout) findView("rl_top");
    }


    protected void initListeners() {
        ivClose.setOnClickListener(this);
        llFailure.setOnClickListener(this);

        // Maps page events onto the screen: the page title goes into the header, a load error
        // reveals the failure panel, and start, progress and finish show, advance and hide the
        // progress bar.
        webView.setCallback(new WebViewListener() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log("加载失败");
                // The panel stays visible until it is tapped; onClick then reloads the page and
                // hides it.
                llFailure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        Logger.log("webview : " + mUrl);
        // Loads the url this screen's notification set, which may be null if it had none.
        webView.loadUrl(mUrl);

    }

    @Override
    public void onClick(View v) {
        // The close icon first steps back through the web history, and leaves for the game only
        // once there is no earlier page.
        if (v == ivClose) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                goToGame();
            }
        } else if (v == llFailure) {
            // If the reload fails again, onReceivedError makes the panel visible again, so hiding
            // it here does not lose the error state.
            webView.reload();
            llFailure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // goToGame runs first so that the launch activity can start before this screen closes;
        // super then closes the popup even when goToGame only showed a toast.
        goToGame();
        super.onBackPressed();
    }

    /**
     * When this activity is the task root, finishing alone would leave the app, so the launch
     * activity is opened instead; otherwise finishing reveals the activity beneath it. Any
     * exception is printed and swallowed, so a failed launch does not crash the popup.
     */
    private void goToGame() {
        try {
            if (isTaskRoot()) {
                // 手动打开应用主页
                Intent intent = LaunchIntentUtil.getLaunchIntent(this, getPackageName());
                if (intent != null) {
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(PopupActivity.this, "打开应用失败，您的手机没有安装对应的应用哦~");
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
