/*
 * Hosts an H5 game in a full-screen web view once the SDK has initialized and logged in. onCreate
 * sets a login splash as the window background and calls initSdk. The SDK callback chain then runs
 * init, login and onLoginSuccess, which loads the game URL from the login result into a
 * WebkitWebView on emulators and an X5WebView otherwise. Each web view is created once, laid over
 * the content frame and reused on later logins, with a JsBridge exposed to the page as "Android".
 * Logout hides the view and starts login again, while the back key, activity results, new intents,
 * permission results and restarts are passed to the SDK.
 */
package com.dorvolin.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback2.TbsWebViewListener;
import com.dorvolin.sdk.callback2.WebViewListener;
import com.dorvolin.sdk.util.EmulatorCheck;
import com.dorvolin.sdk.widget.x5.WebkitWebView;
import com.dorvolin.sdk.widget.x5.X5WebView;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.template.helper.ResourceHelper;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;

public class MainActivity extends BaseActivity {

    /**
     * Created on first use by loadPlainWebView and reused afterwards; stays null while only the X5
     * path has run.
     */
    private WebkitWebView webkitWebView;
    /**
     * Created on first use by loadX5WebView; the logout handler checks it first when choosing
     * which view to hide.
     */
    private X5WebView x5WebView;
    /**
     * Built once by whichever load method runs first, then shared by the callbacks of both web
     * view types.
     */
    private H5LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮，不进入屏保
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置背景启动页图片 com_dorvolin_h5_login_page 背景图
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(this, "com_dorvolin_h5_login_page")));


        // 初始化SDK并登录
        initSdk();

    }

    /**
     * Registers one callback object for the whole SDK session, so later login, logout, exit and
     * pay results all arrive here. The first login starts from onInitSuccess, so if init fails
     * only an error is logged and the activity stays on the splash background.
     */
    private void initSdk() {
        SSWLSdkApi.getInstance().init(this, new ISSWLCallback() {
            @Override
            public void onInitSuccess() {
                SSWLSdkApi.getInstance().login(MainActivity.this);
            }

            @Override
            public void onInitFail(String errorMsg) {
                Logger.error("初始化失败：" + errorMsg);
            }

            // Also runs after every re-login started from onLogout; the load methods then reuse
            // the existing view and just load the URL returned this time.
            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                // 模拟器环境使用普通WebView，真机使用X5 WebView
                if (EmulatorCheck.isEmulator()) {
                    loadPlainWebView(loginResult.getGameUrl());
                } else {
                    loadX5WebView(loginResult.getGameUrl());
                }
            }

            @Override
            public void onLoginFail(String errorMsg) {
            }

            @Override
            public void onLogout(boolean isAutoShowLogin) {
                Logger.info("登出成功");
                // Posted to the main looper because view visibility and the window background must
                // be changed on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        //先把webView隐藏
                        if (x5WebView != null) {
                            // Only one view is hidden, and X5 takes precedence if both exist;
                            // hiding keeps the old page from covering the login splash until
                            // onPageStarted makes the view visible again.
                            x5WebView.setVisibility(View.INVISIBLE);
                        } else if (webkitWebView != null) {
                            webkitWebView.setVisibility(View.INVISIBLE);
                        }
                        //按登陆流程重新登陆
                        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(MainActivity.this, "com_dorvolin_h5_login_page")));
                        // A successful login leads back to onLoginSuccess, which loads the new
                        // game URL into the same view instead of creating another one.
                        SSWLSdkApi.getInstance().login(MainActivity.this);
                    }
                });
            }

            @Override
            public void onChannelExit() {
                Logger.info("渠道退出");
            }

            @Override
            public void onGameExit() {
                Logger.info("游戏退出");
                // A game-side exit request goes to the same SDK exit flow that the back key uses.
                SSWLSdkApi.getInstance().exit(MainActivity.this);
            }

            @Override
            public void onPaySuccess() {
                Logger.info("支付成功");
            }

            @Override
            public void onPayFail(String errorMsg) {
                Logger.error("支付失败：" + errorMsg);
            }
        });
    }

    /**
     * Shows the loading background, makes sure one X5WebView sits in the content frame, then loads
     * gameUrl into it. The first call builds the view, its callbacks, the JsBridge and the
     * scrollbar settings. Later calls only hide the existing view before loading again, so a
     * second view is never added.
     */
    private void loadX5WebView(String gameUrl) {
        Logger.info("真机运行X5Webview");
        if (loadingDialog == null) {
            loadingDialog = new H5LoadingDialog.Builder(MainActivity.this).build();
        }
        // 加载中页面 com_dorvolin_h5_loading_page
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(MainActivity.this, "com_dorvolin_h5_loading_page")));
        if (x5WebView == null) {
            x5WebView = new X5WebView(MainActivity.this, new TbsWebViewListener() {
                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {

                }

                @Override
                public void onPageFinished(WebView webView, String s, Bitmap bitmap) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onPageStarted(WebView webView, String s) {
                    loadingDialog.show();
                    x5WebView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(WebView webView, int i) {

                }

                @Override
                public void onReceivedTitle(WebView webView, String s) {

                }
            });
            // Registered before loadUrl so the "Android" object is in place when the game page
            // loads; the bridge keeps this view so it can send JavaScript replies back.
            x5WebView.addJavascriptInterface(new JsBridge(this, x5WebView), "Android");


            // 关闭滚动条
            IX5WebViewExtension ix5 = x5WebView.getX5WebViewExtension();
            Logger.info("IX5WebViewExtension ix5 = " + ix5);
            // When the X5 extension is null, the plain View scrollbar setters are used instead, so
            // scrollbars are hidden either way.
            if (null != ix5) {
                ix5.setScrollBarFadingEnabled(false);
                ix5.setHorizontalScrollBarEnabled(false);
                ix5.setVerticalScrollBarEnabled(false);
            } else {
                x5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                x5WebView.setHorizontalScrollBarEnabled(false);
                x5WebView.setVerticalScrollBarEnabled(false);
                x5WebView.setScrollBarSize(0);
            }

            // The view is added at full size on top of the activity's root content frame, and the
            // window background shows through until the view becomes visible.
            final FrameLayout contentFrameLayout = findViewById(android.R.id.content);
            FrameLayout.LayoutParams noTitleWebViewLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentFrameLayout.addView(x5WebView, noTitleWebViewLp);

            // Starts invisible so the loading background is what the user sees; the onPageStarted
            // callback switches it to VISIBLE.
            x5WebView.setVisibility(View.INVISIBLE);
        } else {
            x5WebView.setVisibility(View.INVISIBLE);
        }
        // Runs on first and repeated logins alike; on a repeated login the current page is
        // replaced by the new URL.
        x5WebView.loadUrl(gameUrl);
    }

    /**
     * Emulator counterpart of loadX5WebView with the same create-once, hide-then-load flow. It
     * uses the system WebView callback types and has no X5 extension branch for scrollbars.
     */
    private void loadPlainWebView(String gameUrl) {
        Logger.info("模拟器运行普通WebView");
        if (loadingDialog == null) {
            loadingDialog = new H5LoadingDialog.Builder(MainActivity.this).build();
        }
        // 加载中页面 com_dorvolin_h5_loading_page
        getWindow().setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getDrawableId(MainActivity.this, "com_dorvolin_h5_loading_page")));
        if (webkitWebView == null) {
            webkitWebView = new WebkitWebView(MainActivity.this, new WebViewListener() {
                @Override
                public void onReceivedError(android.webkit.WebView webView, int i, String s, String s1) {

                }

                @Override
                public void onPageFinished(android.webkit.WebView webView, String s, Bitmap bitmap) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onPageStarted(android.webkit.WebView webView, String s) {
                    loadingDialog.show();
                    webkitWebView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(android.webkit.WebView webView, int i) {

                }

                @Override
                public void onReceivedTitle(android.webkit.WebView webView, String s) {

                }
            });
            // Uses the same "Android" name as the X5 path, so the page script works unchanged on
            // either engine.
            webkitWebView.addJavascriptInterface(new JsBridge(this, webkitWebView), "Android");

            webkitWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webkitWebView.setHorizontalScrollBarEnabled(false);
            webkitWebView.setVerticalScrollBarEnabled(false);
            final FrameLayout contentFrameLayout = findViewById(android.R.id.content);
            FrameLayout.LayoutParams noTitleWebViewLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentFrameLayout.addView(webkitWebView, noTitleWebViewLp);

            webkitWebView.setVisibility(View.INVISIBLE);
        } else {
            webkitWebView.setVisibility(View.INVISIBLE);
        }
        webkitWebView.loadUrl(gameUrl);
    }


    /**
     * The back key is consumed on release and handed to the SDK exit flow instead of finishing the
     * activity directly; all other keys keep default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SSWLSdkApi.getInstance().exit(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("MainActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Called after the base class so the SDK receives the same request code, result code and
        // data.
        SSWLSdkApi.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    //将新的Intent转交给SDK
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SSWLSdkApi.getInstance().onNewIntent(this,intent);
    }

    //权限申请结果回调处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SSWLSdkApi.getInstance().onRequestPermissionsResult(this,requestCode,permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restart is the only lifecycle event passed to the SDK; the other lifecycle overrides
        // here only call super.
        SSWLSdkApi.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
