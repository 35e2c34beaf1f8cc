/*
 * A WebView that configures itself in every constructor: settings and a JavaScript bridge first,
 * then a WebViewClient and a WebChromeClient. Page events are forwarded to an optional
 * WebViewListener, resource requests are answered through the cache interceptor, and special URL
 * schemes are dispatched to other apps instead of being loaded. For file uploads, the chrome
 * client stores the page's callback and starts an image pick on the current Activity with
 * REQUEST_PICK_IMAGE. The host Activity has to pass its onActivityResult on to this view, which
 * delivers the chosen URIs and clears the stored callback.
 */
package com.dorvolin.sdk.widget.x5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorvolin.sdk.callback2.WebViewListener;
import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.jsbridge.JsBridge;
import com.dorvolin.sdk.util.PatchDownloader;
import com.dorvolin.sdk.util.LaunchIntentUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.dialog.LoadingDialog;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebkitWebView extends WebView {
    /**
     * Request code used by selectImage and matched in onActivityResult; a host that forwards
     * results should not reuse it for its own requests.
     */
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int STATE_IDLE = 1;
    protected static boolean ignoreSslError = false;
    /**
     * Stays null when initSettings finds no Activity in the context chain, which is why
     * setOnCloseListener checks it.
     */
    private JsBridge jsBridge;
    private JsBridge.OnCloseListener onCloseListener;
    /**
     * Pending callback from the legacy openFileChooser path; at most one is held, and a new
     * chooser answers the old one with null first.
     */
    private ValueCallback<Uri> valueCallbackUri;

    /**
     * May be null: only the two-argument constructor sets it, so views built from XML get a
     * listener only through setCallback.
     */
    private WebViewListener callback;
    private Context mContext;

    /**
     * When true, onPageStarted shows a LoadingDialog, provided mContext is an Activity.
     */
    private boolean showLoading;

    /**
     * mContext must be assigned before initSettings, because initSettings reads it to resolve the
     * transparent background color.
     */
    public WebkitWebView(Context context, WebViewListener webViewCallBack) {
        super(context);
        mContext = context;
        this.callback = webViewCallBack;
        initSettings();
        initWebViewClient();
        initChromeClient();
    }

    public WebkitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initSettings();
        initWebViewClient();
        initChromeClient();
    }

    public WebkitWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initSettings();
        initWebViewClient();
        initChromeClient();
    }

    public void setCallback(WebViewListener callback) {
        this.callback = callback;
    }

    /**
     * Every URL, including the javascript: and about:blank calls made inside this class, is also
     * passed to the cache interceptor together with the current user agent.
     */
    @Override public void loadUrl(String url) {
        super.loadUrl(url);
        Logger.d("WebkitWebView url = " + url);
        WebViewCacheInterceptorInst.getInstance().loadUrl(url, this.getSettings().getUserAgentString());

    }

    /**
     * Overrides the LOAD_DEFAULT mode set in initSettings, so it takes effect only when called
     * after construction.
     */
    public void disableCache() {
        WebSettings webSettings = getSettings();
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Finds the hosting Activity either directly or by unwrapping ContextWrapper layers under a
     * ContextThemeWrapper. If none is found, for example with an Application context, the method
     * returns early: JavaScript stays off, no bridge is added and none of the settings below
     * apply.
     */
    private void initSettings() {
        Activity act;
        if (getContext() instanceof Activity) {
            act = (Activity) getContext();
        } else if (getContext() instanceof ContextThemeWrapper) {
            Context base = ((ContextThemeWrapper) getContext()).getBaseContext();
            while (!(base instanceof Activity) && base instanceof ContextWrapper) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            if (!(base instanceof Activity)) {
                return;
            }
            act = (Activity) base;
        } else {
            return;
        }
        jsBridge = new JsBridge(act, this);
        // Page scripts reach the bridge as the global object named "bridge".
        addJavascriptInterface(jsBridge, "bridge");
        WebSettings settings = getSettings();
        settings.setAllowContentAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        //支持缓存
        settings.setAppCacheEnabled(true);
        //开启DomStorage缓存
        settings.setDomStorageEnabled(true);
        //启用地理定位
        settings.setGeolocationEnabled(true);
        // 512 * 1024000 is 524,288,000 bytes, roughly 500 MB of application cache.
        settings.setAppCacheMaxSize(512 * 1024000);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        // 支持自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // 设置背景色透明
        setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        setBackgroundResource(android.R.color.transparent);
        // Remote debugging is enabled only on API 19 and above and only for debuggable builds; the
        // setting is static, so it applies to every WebView in the process.
        if (android.os.Build.VERSION.SDK_INT >= 19 && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
        // Returning false keeps the default long-press handling, such as text selection; the
        // listener only logs.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Logger.d("v = " + view.toString());
                return false;
            }
        });
    }

    /**
     * Calls the page function reset_height on every focus change, whether focus is gained or lost,
     * through the overridden loadUrl.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        loadUrl("javascript:reset_height()");
        Logger.d("webview onWindowFocusChanged = " + hasWindowFocus);
    }

    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {

            // There are two overloads: the request form is used from API 21, and the string form
            // on older versions. A null result from the interceptor lets the WebView fetch the
            // resource normally.
            @Override @Nullable @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Nullable @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            // Branch order matters, because the first matching test wins: scheme prefixes are
            // checked before the "/result/" and ".apk" substring tests. Every branch returns true,
            // so the WebView does not load the URL itself, except the external-site branch, which
            // returns false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("webview url = " + url);

                // Hands the app-scheme URL to whatever app handles it. When no app resolves it,
                // startActivity throws, and a dialog offers to open a download web page instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        getContext().startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (url.startsWith("weixin:")) {
                    // Same handoff for the second app scheme, but the failure dialog only offers a
                    // dismiss button.
                    try {
                        getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("未检测到微信客户端，请安装后重试。")
                                .setNegativeButton("确定", null)
                                .show();
                    }
                } else if (url.contains("/result/")) {
                    // URLs containing "/result/" are passed to resultResolve and are never loaded;
                    // when no resolver is set, the URL is dropped silently.
                    if (resultResolve != null) {
                        resultResolve.onResultUrl(url);
                    }
                } else if (url.startsWith("mqq://") || url.contains("wx.tenpay.com") || url.contains("jq.qq.com") || url.contains("admin.qidian.qq.com")) {
                    Logger.d("外部浏览器：" + url);
                    // Returning false lets this WebView load the page in place.
                    return false;
                } else if (url.startsWith("mqqwpa://") || url.startsWith("mqqopensdkapi://")) {
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity mContext. The
                    // resolveActivity check avoids an exception and shows a toast instead. The
                    // view then goes back so that it leaves the page that triggered the launch.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showToast(mContext, ResourceUtil.getString(mContext, "com_dorvolin_toast_not_install_qq"));
                    }

                    if (canGoBack()) {
                        goBack();
                    }
                } else if (url.endsWith(".apk")) {
                    // Stores the URL in the static PatchDownloader.patchUrl, which all instances
                    // share, before queuing the download and showing a reminder toast.
                    PatchDownloader helper = new PatchDownloader(getContext());
                    PatchDownloader.patchUrl = url;
                    helper.enqueueDownload(url, "", ResourceUtil.getString(getContext(), "com_dorvolin_game_downloading"), true);
                    ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_game_download_remind"));
                } else if (url.startsWith("sswl://")) {
                    try {
                        Logger.d("自定义url:" + url);
                        String packageName = null;
                        String leftUrl = url.substring(7);
                        if (leftUrl.startsWith("package=")) {
                            packageName = leftUrl.substring(8);
                        }
                        if (TextUtils.isEmpty(packageName)) {
                            //打开网页
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(leftUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
                                mContext.startActivity(intent);
                            }
                        } else {
                            //根据包名打开app
                            Intent intent = LaunchIntentUtil.getLaunchIntent(mContext, packageName);
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }
                        }
                        if (canGoBack()) {
                            goBack();
                        }
                    } catch (Throwable e) {
                        // Any failure in this branch is only printed; the method still returns
                        // true, so the view does not navigate.
                        e.printStackTrace();
                    }
                } else {
                    // view is this instance, so the overridden loadUrl runs and the URL also
                    // reaches the cache interceptor.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (callback != null) {
                    callback.onPageStarted(view, url);
                }
                // The isShowing check keeps redirects and repeated page starts from stacking
                // several dialogs.
                if (showLoading && mContext instanceof Activity && (loadingDialog == null || !loadingDialog.isShowing())) {
                    loadingDialog = new LoadingDialog((Activity) mContext);
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (callback != null) {
                    // The third argument is always null from this client.
                    callback.onPageFinished(webView, url, null);
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                try {
                    if (callback != null) {
                        // getTitle is overridden, so the value reported is the title last saved by
                        // onReceivedTitle or setTitle. If none has been saved yet, String.valueOf
                        // turns null into "null".
                        callback.onReceivedTitle(webView, String.valueOf(webView.getTitle()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Dismisses the dialog before cancelling, so a page with a certificate error is
                // never shown and no spinner is left behind.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this older error overload is forwarded to the listener.
                if (callback != null) {
                    callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    /**
     * The single loading dialog; it is replaced only when it is absent or not showing, and it is
     * dismissed on page finish or on an SSL error.
     */
    private LoadingDialog loadingDialog = null;

    private void initChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (callback != null) {
                    callback.onReceivedTitle(webView, s);
                }
                // Keeps the title so that getTitle and onPageFinished can report it.
                saveTitle(webView, s);
            }

            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                // Any earlier pending callback is answered with null first, so the page is not
                // left waiting on a chooser that will never complete.
                if (valueCallbackUri != null) {
                    valueCallbackUri.onReceiveValue(null);
                    valueCallbackUri = null;
                }
                valueCallbackUri = uploadMsg;
                launchImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (valueCallbackUri != null) {
                    valueCallbackUri.onReceiveValue(null);
                    valueCallbackUri = null;
                }
                valueCallbackUri = uploadMsg;
                launchImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (valueCallbackUri != null) {
                    valueCallbackUri.onReceiveValue(null);
                    valueCallbackUri = null;
                }
                valueCallbackUri = uploadMsg;
                launchImagePicker();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that filePathCallback will be invoked later. A
                // pending callback of the legacy kind is not cleared here.
                if (valueCallbackUris != null) {
                    valueCallbackUris.onReceiveValue(null);
                    valueCallbackUris = null;
                }
                valueCallbackUris = filePathCallback;
                launchImagePicker();
                return true;
            }
        });
    }

    private void saveTitle(WebView webView, String title) {
        Logger.d("webview title = " + title);
        this.title = title;
    }

    /**
     * 启动图片选择器
     */
    private void launchImagePicker() {
        selectImage();
    }

    /**
     * The result goes to the current Activity's onActivityResult, not to this view. When there is
     * no current Activity, the method only logs, and the stored callback stays pending until the
     * next chooser or a cancel.
     */
    public void selectImage() {
        if (ActivityTracker.getCurrentActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ActivityTracker.getCurrentActivity().startActivityForResult(intent, WebkitWebView.REQUEST_PICK_IMAGE);
        } else {
            Logger.e("selectImage SswlLifecycleCallback.getCurActivity() == null");
        }
    }

    /**
     * webview 选择照片结果处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. With RESULT_OK but null data, nothing is delivered and
        // the pending callback remains.
        switch (requestCode) {
            case WebkitWebView.REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            onImageUriSelected(uri);
                        } else {
                            // The multi-select result arrives as ClipData. An empty ClipData, or
                            // no URI at all, only shows a toast, and the callback stays pending.
                            if (data.getClipData() != null) {
                                ClipData clipData = data.getClipData();
                                int itemCount = clipData.getItemCount();
                                if (itemCount > 0) {
                                    Uri[] uriArray = new Uri[itemCount];
                                    for (int i = 0; i < itemCount; i++) {
                                        //循环一个个取出uri
                                        uriArray[i] = clipData.getItemAt(i).getUri();
                                    }
                                    onImageUrisSelected(uriArray);
                                } else {
                                    if (ActivityTracker.getCurrentActivity() != null) {
                                        Toast.makeText(ActivityTracker.getCurrentActivity(), "获取数据为空", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                if (ActivityTracker.getCurrentActivity() != null) {
                                    Toast.makeText(ActivityTracker.getCurrentActivity(), "获取数据为空", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                } else {
                    cancelValueCallbacks();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The array callback takes priority: a single URI is wrapped in a one-element array. With no
     * callback pending, a toast is shown. A null uri does nothing.
     */
    public void onImageUriSelected(Uri uri) {
        if (null != uri) {
            if (getValueCallbackUris() != null) {
                Uri[] uris = new Uri[]{uri};
                getValueCallbackUris().onReceiveValue(uris);
                setValueCallbackUris(null);
            } else if (getValueCallbackUri() != null) {
                getValueCallbackUri().onReceiveValue(uri);
                setValueCallbackUri(null);
            } else {
                if (ActivityTracker.getCurrentActivity() != null) {
                    Toast.makeText(ActivityTracker.getCurrentActivity(), "无法读取图片", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 照片选择监听回调处理
     */
    public void onImageUrisSelected(Uri[] uris) {

        // The legacy single callback receives only uris[0]. An empty array in that case throws,
        // the Throwable is caught and printed, and the callback is left set.
        if (null != uris) {
            try {
                if (getValueCallbackUris() != null) {
                    getValueCallbackUris().onReceiveValue(uris);
                    setValueCallbackUris(null);
                } else if (getValueCallbackUri() != null) {
                    getValueCallbackUri().onReceiveValue(uris[0]);
                    setValueCallbackUri(null);
                } else {
                    if (ActivityTracker.getCurrentActivity() != null) {
                        Toast.makeText(ActivityTracker.getCurrentActivity(), "无法读取图片", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消照片选择的回调处理流程
     */
    private void cancelValueCallbacks() {
        // Answering null completes the page's chooser with no file. Only one of the two callbacks
        // is cleared per call, and the array callback is checked first.
        if (getValueCallbackUris() != null) {
            getValueCallbackUris().onReceiveValue(null);
            setValueCallbackUris(null);
        } else if (getValueCallbackUri() != null) {
            getValueCallbackUri().onReceiveValue(null);
            setValueCallbackUri(null);
        }

    }

    /**
     * Pending callback from onShowFileChooser, kept separate from the legacy single-URI callback.
     */
    private ValueCallback<Uri[]> valueCallbackUris;

    public ValueCallback<Uri> getValueCallbackUri() {
        return valueCallbackUri;
    }

    public void setValueCallbackUri(ValueCallback<Uri> valueCallbackUri) {
        this.valueCallbackUri = valueCallbackUri;
    }

    public ValueCallback<Uri[]> getValueCallbackUris() {
        return valueCallbackUris;
    }

    public void setValueCallbackUris(ValueCallback<Uri[]> valueCallbackUris) {
        this.valueCallbackUris = valueCallbackUris;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Receives each navigation URL that contains "/result/", in place of loading it.
     */
    public static interface ResultCallback {
        void onResultUrl(String url);
    }

    /**
     * Null until the first onReceivedTitle or setTitle.
     */
    private String title;

    /**
     * Returns the stored title rather than asking the WebView, which is what onPageFinished
     * reports.
     */
    @Override public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private ResultCallback resultResolve;

    public ResultCallback getResultResolve() {
        return resultResolve;
    }

    public void setResultResolve(ResultCallback resultResolve) {
        this.resultResolve = resultResolve;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);
    }

    public JsBridge.OnCloseListener getOnCloseListener() {
        return onCloseListener;
    }

    /**
     * The bridge is created during construction, so this can be called at any time afterwards.
     * When no Activity was found and the bridge is null, the listener is stored here but never
     * reaches page scripts.
     */
    public void setOnCloseListener(JsBridge.OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
        if (jsBridge != null) {
            jsBridge.setOnCloseListener(this.onCloseListener);
        }
    }

    /**
     * Steps run in this order: clear history and cache, with true also clearing disk files, load a
     * blank page through the overridden loadUrl, pause, stop loading and destroy. The view must
     * not be used after this call.
     */
    public void destroyWebView() {
        clearHistory();
        clearCache(true);
        loadUrl("about:blank");
        onPause();
        stopLoading();
        destroy();
    }
}
