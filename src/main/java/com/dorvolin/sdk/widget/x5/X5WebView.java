/*
 * Extends the X5 WebView with a JS bridge, preset web settings, cache-backed loading, and routing
 * of special URL schemes to other apps. Each constructor applies settings, then installs a
 * WebViewClient and a WebChromeClient. These forward page events to an optional TbsWebViewListener
 * and hand result URLs to an optional ResultResolve. Loads pass through the shared
 * WebViewCacheInterceptorInst, which X5Initializer.init configures: loadUrl hands it each URL, and
 * shouldInterceptRequest asks it for every resource. The title, the loading flag and the dialog
 * are instance fields written by the client callbacks.
 */
package com.dorvolin.sdk.widget.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.dorvolin.sdk.callback2.TbsWebViewListener;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.util.PatchDownloader;
import com.dorvolin.sdk.util.LaunchIntentUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.dialog.LoadingDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class X5WebView extends WebView {
    /**
     * Shared by all instances, so assigning it changes SSL handling for every X5WebView; it is
     * read each time an error arrives, not captured at construction.
     */
    protected static boolean cancelOnSslError = true;        // 为 true 时遇到证书错误取消加载，否则继续加载
    private Context mContext;
    // 加载中
    private boolean showLoading;
    /**
     * Created in onPageStarted and dismissed in onPageFinished or on an SSL error; a new one is
     * made only when the previous one is absent or no longer showing.
     */
    private LoadingDialog loadingDialog;

    // 对应标题
    private String title;

    /**
     * Receives any URL containing /result/ in place of loading it; may be null, in which case such
     * URLs are dropped.
     */
    private ResultResolve resultResolve;

    /**
     * Stays null with the AttributeSet constructors until setCallback is called; every forwarding
     * callback checks it for null.
     */
    private TbsWebViewListener webViewCallback;


    public X5WebView(Context context, TbsWebViewListener webViewCallBack) {
        super(context);
        // mContext must be set before initWebSettings, which reads it for the background colour.
        mContext = context;
        webViewCallback = webViewCallBack;
        initWebSettings();
        initWebViewClient();
        initWebChromeClient();
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initWebSettings();
        initWebViewClient();
        initWebChromeClient();
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
        initWebSettings();
        initWebViewClient();
        initWebChromeClient();
    }

    public void setCallback(TbsWebViewListener callback) {
        webViewCallback = callback;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        Logger.log("x5webview url = " + url);
        WebViewCacheInterceptorInst.getInstance().loadUrl(url, getSettings().getUserAgentString());
    }

    /**
     * Disables AppCache and forces network loads, overriding the LOAD_DEFAULT mode that
     * initWebSettings sets, so it only has effect when called after construction; resources still
     * go through the cache interceptor.
     */
    public void disableCache() {
        WebSettings settings = getSettings();
        // 设置 缓存模式
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Finds the hosting Activity by unwrapping context wrappers. If none is found, it returns
     * before the bridge, any setting or the transparent background is applied, so JavaScript stays
     * disabled for a view built on a non-Activity context.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        } else if (getContext() instanceof ContextThemeWrapper) {
            Context base = ((ContextThemeWrapper) getContext()).getBaseContext();
            // Steps down through getBaseContext until it reaches an Activity or a non-wrapper. For
            // example, a theme wrapper around another wrapper around an Activity resolves after
            // two steps.
            while (!(base instanceof Activity) && base instanceof ContextWrapper) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            if (!(base instanceof Activity)) {
                return;
            }
            activity = (Activity) base;
        } else {
            return;
        }

        // 设置与JS交互
        addJavascriptInterface(new JsBridge(activity, this), "bridge");

        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        // 设置缓存策略

        webSetting.setAppCacheEnabled(true);// 启用 H5 Application Cache
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // Each store gets its own private app directory, created by getDir if it does not exist
        // yet.
        webSetting.setAppCachePath(getContext().getDir("appcache", Context.MODE_PRIVATE).getPath()); // 缓存路径
        webSetting.setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());// 设置数据库缓存路径
        webSetting.setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());  // 设置定位的数据库路径
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);  // 按需加载插件
        webSetting.setAllowFileAccess(true); //设置可以访问文件
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);  //允许JS自动打开窗口
        webSetting.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式

        // Both calls make the view's own background transparent, so whatever lies behind it shows
        // until content paints.
        setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        setBackgroundResource(android.R.color.transparent);

    }

    /**
     * 初始化网络请求
     */
    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // Both overloads ask the shared interceptor for a response; a null result stays
                // null through wrap, leaving the load to X5.
                return WebResourceResponseAdapter.wrap(WebViewCacheInterceptorInst.getInstance().interceptRequest(s));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The X5 request is wrapped as a platform request because the interceptor accepts
                // the android.webkit type.
                return WebResourceResponseAdapter.wrap(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.wrap(webResourceRequest)));
            }

            // Returning true means this method handled the URL; only the QQ/tenpay branch returns
            // false. Branches are tested in order, so a URL never reaches a later test once an
            // earlier one matches; for example, an alipay URL ending in .apk opens as a payment
            // link, not as a download.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("webview url = " + url);
                boolean result = true;
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // startActivity throws when no installed app handles the URL, and that
                        // exception triggers the install prompt below.
                        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(X5WebView.this.getContext())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        getContext().startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    result = true;
                } else if (url.startsWith("weixin:")) {
                    try {
                        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(X5WebView.this.getContext())
                                .setMessage("未检测到微信客户端，请安装后重试。").setNegativeButton("确定", null).show();
                    }
                    result = true;
                } else if (url.contains("/result/")) {
                    if (resultResolve != null) {
                        resultResolve.onResult(url);
                    }
                    result = true;
                } else if (url.startsWith("mqq://") || url.contains("wx.tenpay.com") || url.contains("jq.qq.com") || url.contains("admin.qidian.qq.com")) {
                    // 不拦截，交给 WebView 自身处理
                    Logger.log("外部浏览器：" + url);
                    // False lets X5 load these itself, bypassing the else branch's explicit
                    // loadUrl and its hand-off to the cache interceptor.
                    result = false;
                } else if (url.startsWith("mqqwpa://") || url.startsWith("mqqopensdkapi://")) {
                    // 交给 QQ 客户端处理
                    result = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // A null resolveActivity means no app handles the scheme, so a toast is shown
                    // instead of calling startActivity.
                    if (mContext.getPackageManager().resolveActivity(intent,
                            PackageManager.MATCH_ALL) == null) {
                        ToastUtil.showToast(mContext, ResourceUtil.getString(mContext, "com_dorvolin_toast_not_install_qq"));
                    } else {
                        mContext.startActivity(intent);
                    }
                    // Steps back one history entry after handing the URL off; this is skipped when
                    // there is no history.
                    if (canGoBack()) {
                        goBack();
                    }

                } else if (url.endsWith(".apk")) {
                    PatchDownloader downloadHelper = new PatchDownloader(getContext());
                    // The URL is stored in the static PatchDownloader.patchUrl before enqueueing,
                    // so the latest .apk link is readable process-wide; the page itself does not
                    // navigate.
                    PatchDownloader.patchUrl = url;
                    downloadHelper.enqueueDownload(url, "", ResourceUtil.getString(getContext(), "com_dorvolin_game_downloading"), true);
                    ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_game_download_remind"));
                    result = true;
                } else if (url.startsWith("sswl://")) {
                    try {
                        Logger.log("自定义url:" + url);
                        String leftUrl = url.substring("sswl://".length());
                        String packageName = "";
                        if (leftUrl.startsWith("package=")) {
                            packageName = leftUrl.substring("package=".length());
                        }
                        if (TextUtils.isEmpty(packageName)) {
                            Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(leftUrl));
                            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (mContext.getPackageManager().resolveActivity(action, PackageManager.MATCH_ALL) != null) {
                                mContext.startActivity(action);
                            }
                        } else {
                            Intent intent = LaunchIntentUtil.getLaunchIntent(mContext, packageName);
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }
                        }

                        if (canGoBack()) {
                            goBack();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unmatched URLs are loaded explicitly and true is returned. When view is this
                    // X5WebView, the call reaches the loadUrl override, so the URL is also logged
                    // and handed to the cache interceptor.
                    view.loadUrl(url);
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 页面开始加载 通知外部
                if (webViewCallback != null) {
                    webViewCallback.onPageStarted(view, url);
                }

                // Show Loading
                if (showLoading && getContext() instanceof Activity && (loadingDialog == null || !loadingDialog.isShowing())) {
                    loadingDialog = new LoadingDialog((Activity) X5WebView.this.getContext());
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载结束 通知外部
                if (webViewCallback != null) {
                    webViewCallback.onPageFinished(view, url, null);
                }

                // Disappear the loading
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                try {
                    // 页面加载结束后再次通知标题
                    if (webViewCallback != null) {
                        // Sends the title once more after load; String.valueOf turns a null title
                        // into the text "null". When view is this instance, getTitle returns the
                        // field stored by onReceivedTitle.
                        webViewCallback.onReceivedTitle(view, String.valueOf(view.getTitle()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // cancel stops the load, while proceed continues despite the certificate error.
                if (cancelOnSslError) {
                    handler.cancel();
                } else {
                    handler.proceed();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewCallback != null) {
                    webViewCallback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    private void initWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (webViewCallback != null) {
                    webViewCallback.onReceivedTitle(webView, s);
                }
                // This stored value backs the getTitle override, so getTitle reports what the
                // engine last sent here rather than asking X5.
                title = s;

                Logger.log("webview title = " + title);

            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (webViewCallback != null) {
                    webViewCallback.onProgressChanged(webView, i);
                }
            }

        });
    }


    /**
     * @return the showLoading
     */
    public boolean getShowLoading() {
        return showLoading;
    }

    /**
     * @param showLoading the showLoading to set
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }


    /**
     * @return the title
     */
    @Override
    public String getTitle() {
        // Null until the first onReceivedTitle or setTitle call.
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public ResultResolve getResultResolve() {
        return resultResolve;
    }

    public void setResultResolve(ResultResolve resultResolve) {
        this.resultResolve = resultResolve;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The Back key walks page history first and only falls through to default key handling
        // when there is no history to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.canGoBack()) {
            goBack();  //goBack()表示返回WebView的上一页面
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void destroyWebView() {
        // The history and cache are cleared, then about:blank replaces the page (through the
        // loadUrl override, so the interceptor sees it too). Only then is the view paused, stopped
        // and destroyed; it must not be used afterwards.
        this.clearHistory();
        this.clearCache(true);
        this.loadUrl("about:blank");
        this.onPause();
        this.stopLoading();
        this.destroy();
    }

    /**
     * Hosts implement this to receive result URLs caught in shouldOverrideUrlLoading.
     */
    public interface ResultResolve {
        void onResult(String url);
    }
}
