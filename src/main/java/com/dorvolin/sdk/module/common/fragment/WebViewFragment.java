/*
 * Shows a web page inside a fragment, with an optional title bar, a progress bar and a failure
 * panel that reloads the page when tapped. initData reads the URL, the bar visibility, the title
 * colors and an optional JavaScript interface name from the fragment arguments. initViews binds
 * the views and applies those settings, and initListeners wires the callbacks and then loads the
 * URL. The web callbacks toggle the progress bar, show the failure panel on error and show the
 * page title when one arrives. When a reported result URL contains "/result/" and the host is a
 * PayActivity, that activity is finished.
 */
package com.dorvolin.sdk.module.common.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.WebViewListener;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.widget.x5.WebkitWebView;

/**
 * 功能：公共的webview界面
 */

public class WebViewFragment extends BaseFragment {

    /**
     * Argument keys read by initData; they are non-final statics, so reassigning one changes the
     * key every instance reads.
     */
    public static String URL_KEY = "url";
    public static String SHOW_TOP_KEY = "show_top";
    public static String TITLE_BG_COLOR_KEY = "title_bg_color";
    public static String TITLE_TEXT_COLOR_KEY = "title_text_color";
    public static String JS_INTERACTION_KEY = "js_interaction";

    private String mUrl;

    private TextView tvTitle;
    private ImageView ivClose;
    private ProgressBar progressBar;
    private WebkitWebView webView;

    private LinearLayout llFailure;
    private RelativeLayout rlTop;

    /**
     * Visible by default; initData overwrites it from the arguments and still yields true when the
     * key is absent.
     */
    private boolean showTop = true;
    /**
     * Zero means unset, because initViews applies a color only when it is nonzero, so a color
     * value of 0 can never be chosen.
     */
    private int titleBgColor;
    private int titleTextColor;

    /**
     * Name under which JsBridge is exposed to page scripts; null or empty means no bridge is
     * added.
     */
    private String jsInterfaceName;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_webview");
    }

    @Override
    protected void initViews() {
        //设置根布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        tvTitle = findView("tv_title");
        tvTitle.setVisibility(View.GONE);
        ivClose = findView("iv_close");

        progressBar = findView("pb");

        webView = findView("wv");

        llFailure = findView("ll_failure");

        rlTop = findView("rl_top");

        // These values come from initData, so they take effect only if initData ran before
        // initViews.
        if (titleBgColor != 0) {
            rlTop.setBackgroundColor(titleBgColor);
        }

        if (titleTextColor != 0) {
            tvTitle.setTextColor(titleTextColor);
        }

        if (showTop) {
            rlTop.setVisibility(View.VISIBLE);
        } else {
            rlTop.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(jsInterfaceName)) {
            //设置JS交互
            webView.addJavascriptInterface(new JsBridge((Activity) getContext(), webView), jsInterfaceName);
        }
    }

    @Override
    protected void initData() {
        // If there is no arguments bundle, the NullPointerException is caught below, and mUrl
        // stays null while the other fields keep their defaults.
        try {
            Bundle bundle = getArguments();
            mUrl = bundle.getString(URL_KEY);
            showTop = bundle.getBoolean(SHOW_TOP_KEY, true);
            titleBgColor = bundle.getInt(TITLE_BG_COLOR_KEY);
            titleTextColor = bundle.getInt(TITLE_TEXT_COLOR_KEY);
            jsInterfaceName = bundle.getString(JS_INTERACTION_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        //设置回调
        ivClose.setOnClickListener(this);
        llFailure.setOnClickListener(this);

        webView.setCallback(new WebViewListener() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.debug("加载失败");
                llFailure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url, Bitmap favicon) {
                // Shown while loading, hidden once the page has finished.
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

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles and the literal text "null" in any case are skipped, so the
                // previous title or the hidden state remains.
                if (!TextUtils.isEmpty(title) && !"null".equalsIgnoreCase(title)) {
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                }

            }
        });

        Logger.debug("webview : " + mUrl);

        webView.setResultResolve(new WebkitWebView.ResultCallback() {
            @Override
            public void onResultUrl(String url) {
                // Example: a path such as .../pay/result/ok inside a PayActivity closes that
                // activity; under any other host activity nothing happens.
                if (!TextUtils.isEmpty(url) && url.contains("/result/")) {
                    if (getActivity() != null && getActivity() instanceof PayActivity) {
                        getActivity().finish();
                    }
                }
            }
        });
        // The URL is loaded only after both callbacks are registered, so the first page events
        // reach them.
        webView.loadUrl(mUrl);
    }

    @Override
    public String getTitle() {
        return "H5页面";
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            goBack();
        } else if (v == llFailure) {
            //刷新
            webView.reload();
            llFailure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e("=====> onDestroyView");
    }
}
