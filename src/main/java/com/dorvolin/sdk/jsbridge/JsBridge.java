/*
 * Exposes a set of methods to the page's JavaScript through @JavascriptInterface. The host
 * Activity is held weakly, along with either a WebView or an X5WebView, so every call checks the
 * reference before using it. Each close action (back to game, the double back press, switch
 * account) goes to OnCloseListener when one is set, and otherwise finishes the Activity. getKey
 * signs the parameter string built by sortParams. download pushes results back into the page by
 * loading a call to the page's onProgress function. JavaScript calls arrive off the UI thread,
 * which is why some methods post their work to the main looper.
 */
package com.dorvolin.sdk.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorvolin.sdk.api.SdkEntry;
import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.module.antiaddction.playtime.ExperienceCountdown;
import com.dorvolin.sdk.module.usercenter.UserCenterActivity;
import com.dorvolin.sdk.platform.TalkingDataManager;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.sdk.util.ClipboardHelper;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.CryptoUtil;
import com.dorvolin.sdk.util.PatchDownloader;
import com.dorvolin.sdk.util.LaunchIntentUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.x5.X5WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * This reference is weak, so it can turn null at any time. That is why each method reads it
     * and checks it before doing anything.
     */
    private WeakReference<Activity> activityRef;

    private WeakReference<WebView> webViewRef;

    /**
     * Each constructor sets only one of webViewRef and x5WebViewRef and leaves the other null, so
     * the download callbacks null-check the reference itself before calling get().
     */
    private WeakReference<X5WebView> x5WebViewRef;

    /**
     * This is scratch storage for sortParams, which clears it on every call.
     */
    private Map<String, String> map = new HashMap<String, String>();

    private OnCloseListener closeListener;

    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;


    /**
     * Holds the time of the last press that showed the "press again" toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackTime = 0;


    public JsBridge(Activity activity, WebView webView) {
        this.activityRef = new WeakReference<>(activity);
        this.webViewRef = new WeakReference<>(webView);
    }

    public JsBridge(Activity activity, X5WebView x5WebView) {
        this.activityRef = new WeakReference<>(activity);
        this.x5WebViewRef = new WeakReference<>(x5WebView);
    }


    @JavascriptInterface
    public void copyTheCode(String code) { // 复制到剪贴板
        // If the Activity is gone, nothing is copied and no toast is shown.
        if (activityRef.get() != null) {
            ClipboardHelper.copyToClipboard(activityRef.get(), code);
            Toast.makeText(activityRef.get(), code + "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description 回到游戏
     */
    @JavascriptInterface
    public void backToGame() {
        // An Activity at the root of its task has nothing beneath it to return to. In that case
        // the code starts the package's launch intent before finishing; otherwise finishing alone
        // reveals the previous Activity.
        try {
            if (closeListener != null) {
                closeListener.onClose(true);
            } else if (activityRef.get() != null) {
                if (activityRef.get().isTaskRoot()) {
                    Intent launcherIntent = LaunchIntentUtil.getLaunchIntent(activityRef.get(), activityRef.get().getPackageName());
                    if (launcherIntent != null) {
                        activityRef.get().startActivity(launcherIntent);
                        activityRef.get().finish();
                    } else {
                        Logger.e("launcherIntent == null");
                    }
                } else {
                    activityRef.get().finish();
                }
                Logger.e("回到游戏");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @JavascriptInterface
    public void doQuery() {
        Logger.e("--------> JavascriptInterface doQuery");

    }

    /**
     * @Description 回到游戏
     */
    @JavascriptInterface
    public void backToGame(String data) {
        // Unlike the no-argument overload, this one never checks whether the Activity is the task
        // root, and it does not catch exceptions.
        if (closeListener != null) {
            closeListener.onClose(true);
        } else if (activityRef.get() != null) {
            activityRef.get().finish();
            Logger.e("回到游戏: data = " + data);
        }
    }

    /**
     * @Description 签名key
     */
    @JavascriptInterface
    public String getKey(String paramsJson) {
        // Only the exact text "{}" signs an empty string. Any other input signs the output of
        // sortParams, so {"b":"2","a":"1"} is signed as "a=1&b=2".
        String key = "";
        if (paramsJson.equals("{}")) {
            key = CryptoUtil.signString(ActivityTracker.getApplication(), ConfigLoader.getAppKey(ActivityTracker.getApplication()), "");
        } else {
            key = CryptoUtil.signString(ActivityTracker.getApplication(), ConfigLoader.getAppKey(ActivityTracker.getApplication()), sortParams(paramsJson));
        }
        return key;
    }


    /**
     * @Description 统计
     */
    @JavascriptInterface
    public void statistics(String st) {
        Logger.d("js statistics:" + st);
        // The tracking call needs a live Activity, so it is skipped once the Activity is gone,
        // while the log line above still runs.
        if (activityRef.get() != null) {
            TalkingDataManager.trackStatistics(activityRef.get(), st);
        }
    }

    /**
     * 是否自动登录
     */
    @JavascriptInterface
    public void changeAutoLoginState(String state) {
        if (activityRef.get() != null) {
            // Stores the given state under the current account's key in the "autoLoginInfo"
            // preferences. commit() writes synchronously before returning.
            SharedPreferences sharedPreferences = activityRef.get().getSharedPreferences("autoLoginInfo", 0);
            SharedPreferences.Editor autoLoginEditor = sharedPreferences.edit();
            autoLoginEditor.putString(AccountStorage.getAccountKey(activityRef.get()), state);
            autoLoginEditor.commit();
        }
    }

    /**
     * @Description 返回键：再按一次返回
     */
    @JavascriptInterface
    public void doBack() {
        // Uses the same two-press timing as goBack.
        goBack();
    }


    /**
     * @Description 实名信息返回
     */
    @JavascriptInterface
    public void saveIdCardInfo(int age, int underage, int isVerified, int playTime) {
        Logger.info("js saveIdCardInfo: age = " + age + ", underage = " + underage + ", isVerified = " + isVerified + ", playTime = " + playTime);
        // The info is saved first, and then the countdown is updated on the main thread, because
        // this call arrives on the JavaScript thread.
        PrefsUtil.saveRealNameInfo(ActivityTracker.getApplication(), age, underage, isVerified, playTime);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ExperienceCountdown.getInstance().updateTime(playTime, 0);
            }
        });
    }


    /**
     * @Description 显示Toast
     */
    @JavascriptInterface
    public void showToast(String msg) {
        if (activityRef.get() != null) {
            ToastUtil.showToast(activityRef.get(), msg);
        } else {
            Logger.e("mActivityRef.get() == null");
        }

    }


    /**
     * @Description 切换账号
     */
    @JavascriptInterface
    public void switchAccount() {

        if (activityRef.get() != null) {
            // The runnable reads activityRef again when it runs on the main thread. It passes
            // false to the listener, meaning this close is not a return to the game.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SdkEntry.getInstance().logout(activityRef.get());
                    if (closeListener != null) {
                        closeListener.onClose(false);
                    }
                }
            });
        }
    }


    @JavascriptInterface
    public void boundPhoneSuccess(String phoneNumberSt) {

        if (activityRef.get() != null) {
            // Saves the phone number in two places: "phone" in the "AccountInfo" preferences and
            // "userinfo_phone" in PrefsUtil's preferences.
            SharedPreferences sdkInfo = activityRef.get().getSharedPreferences("AccountInfo", 0);
            SharedPreferences.Editor editor = sdkInfo.edit();
            editor.putString("phone", phoneNumberSt);
            editor.commit();
            Logger.e("js boundPhoneSuccess：" + phoneNumberSt);

            SharedPreferences.Editor editor1 = PrefsUtil.getSswlPrefs(activityRef.get()).edit();
            editor1.putString("userinfo_phone", phoneNumberSt);
            // bind_phone is true only for a non-empty number, so an empty string records the phone
            // as unbound.
            editor1.putBoolean("bind_phone", TextUtils.isEmpty(phoneNumberSt) ? false : true);
            editor1.apply();
        }
    }


    @JavascriptInterface
    public void boundPhoneError() {
        Logger.e("js boundPhoneError");
    }


    /**
     * @Description 打开微信公众号
     */
    @JavascriptInterface
    public void openWxOfficalAccounts(final String officalAccount) {
        Logger.info("微信公众号: " + officalAccount);

        // Exits if the Activity is gone or finishing, so nothing is started from a closing screen.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        // The name is copied only when one was given, but the launch below is attempted either
        // way.
        if (!TextUtils.isEmpty(officalAccount)) {
            ClipboardHelper.copyToClipboard(activityRef.get(), officalAccount);
            ToastUtil.showToast(activityRef.get(), "微信公众号名称已复制到剪切板，请打开微信粘贴搜索即可");
        }

        final Intent launchWeChatIntent = LaunchIntentUtil.getLaunchIntent(activityRef.get(), "com.tencent.mm");
        if (launchWeChatIntent != null) {
            activityRef.get().startActivity(launchWeChatIntent);
        } else {
            ToastUtil.showToast(activityRef.get(), "打开微信失败，您的手机还没有安装微信哦~");
        }
    }


    /**
     * @Description 分享游戏
     */
    @JavascriptInterface
    public void shareGame(final int type, String gameUrl) {
        Logger.info("分享游戏: " + gameUrl + " , 分享类型：" + type);

        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }


        if (!TextUtils.isEmpty(gameUrl)) {
            ClipboardHelper.copyToClipboard(activityRef.get(), gameUrl);
            ToastUtil.showToast(activityRef.get(), "游戏链接已复制到剪切板，快去粘贴发给你的好友吧~");
        }

        // 0: 不打开应用  1: QQ  其他: 微信
        if (type > 0) {
            String pkgName = "";
            if (type == 1) {
                pkgName = "com.tencent.mobileqq";

            } else {
                pkgName = "com.tencent.mm";
            }

            final Intent intent = LaunchIntentUtil.getLaunchIntent(activityRef.get(), pkgName);
            if (intent != null) {
                activityRef.get().startActivity(intent);
            } else {
                ToastUtil.showToast(activityRef.get(), "打开应用失败，您的手机没有安装对应的应用哦~");
            }
        }
    }


    /**
     * @Description 加入群链接joinQQGroup
     */
    @JavascriptInterface
    public void joinQQGroup(String qqGroupUrl) {
        Logger.info("群链接: " + qqGroupUrl);
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(qqGroupUrl)) {
            return;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(qqGroupUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // resolveActivity with MATCH_ALL checks whether any installed Activity can handle the URI.
        // If none can, the user sees a toast instead of the app crashing on startActivity.
        if (activityRef.get().getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
            activityRef.get().startActivity(intent);
        } else {
            ToastUtil.showToast(activityRef.get(), "没有安装QQ或者无法打开群链接：" + intent.getData().toString());
            Logger.e("没有安装QQ或者无法打开群链接：" + intent.getData().toString());
        }
    }


    /**
     * @Description 浏览器打开
     */
    @JavascriptInterface
    public void openBrower(String url) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Logger.info("openBrower: " + url);


        // Builds a generic view intent that the system routes by the URI's scheme.
        // FLAG_ACTIVITY_NEW_TASK opens the target in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activityRef.get().startActivity(intent);

    }


    /**
     * @Description 打开竖屏网页页面
     */
    @JavascriptInterface
    public void jumpToPortraitWebpage(String url) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.info("jumpToPortraitWebpage: " + url);

        // The page address is passed to UserCenterActivity under the extra key "url".
        Intent intent = new Intent(activityRef.get(), UserCenterActivity.class);
        intent.putExtra("url", url);
        activityRef.get().startActivity(intent);
    }


    /**
     * @Description 拨打电话
     */
    @JavascriptInterface
    public void callPhoneNum(String phoneNum) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        // The DIAL action opens the dialer with the number filled in but does not place the call.
        // phoneNum is not checked for being empty.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNum));
        activityRef.get().startActivity(intent);
    }



    @JavascriptInterface
    public void download(String downloadUrl) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }

        // The downloader gets the Application context rather than the Activity. The page receives
        // 1 on success, -1 on failure, and the raw float while downloading, so a progress of 0.5
        // loads javascript:onProgress('0.5').
        PatchDownloader downLoadHelper = new PatchDownloader(activityRef.get().getApplication());
        downLoadHelper.downloadPatchApk(downloadUrl, new PatchDownloader.ProgressListener() {
            @Override
            public void onSuccess(String fileLocation) {
                if (webViewRef != null && webViewRef.get() != null) {
                    webViewRef.get().loadUrl("javascript:onProgress('" + 1 + "')");
                }

                if (x5WebViewRef != null && x5WebViewRef.get() != null) {
                    x5WebViewRef.get().loadUrl("javascript:onProgress('" + 1 + "')");
                }
            }

            /**
             * 下载失败
             */
            @Override
            public void onFail(String error) {
                if (webViewRef != null && webViewRef.get() != null) {
                    webViewRef.get().loadUrl("javascript:onProgress('" + -1 + "')");
                }

                if (x5WebViewRef != null && x5WebViewRef.get() != null) {
                    x5WebViewRef.get().loadUrl("javascript:onProgress('" + -1 + "')");
                }
            }

            @Override
            public void onProgress(float progress) {
                if (webViewRef != null && webViewRef.get() != null) {

                    webViewRef.get().loadUrl("javascript:onProgress('" + progress + "')");
                }

                if (x5WebViewRef != null && x5WebViewRef.get() != null) {

                    x5WebViewRef.get().loadUrl("javascript:onProgress('" + progress + "')");
                }
            }

        });

    }


    /**
     * 拼接 参数1=参数值1&参数2=参数值2
     */
    public String sortParams(String paramsJson) {
        // Copies every key with its optString value, sorts the entries by String.compareTo, joins
        // them as key=value& and then removes the last '&'. Ordering follows UTF-16 code units, so
        // "B" sorts before "a". Values are not encoded, and malformed JSON returns "". getKey
        // sends "{}" down its own branch and never calls this method for it.
        map.clear();
        String joined = "";
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = "" + it.next();
                map.put(key, jsonObject.optString(key));
            }
            List<Map.Entry<String, String>> entries = new ArrayList<>(map.entrySet());
            //排序
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> stringStringEntry, Map.Entry<String, String> stringStringEntry2) {
                    return (stringStringEntry.getKey().toString().compareTo(stringStringEntry2.getKey()));
                }
            });
            for (Map.Entry<String, String> entry : entries) {
                System.out.println(entry.getKey() + ":" + entry.getValue());//打印到控制台
                joined += entry.getKey() + "=" + entry.getValue() + "&";
            }
            joined = joined.substring(0, joined.length() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joined;
    }


    /**
     * A press more than 2000 ms after lastBackTime shows the toast and records the time, and a
     * press within 2000 ms closes. For example, presses at 10000 and 11500 close, while a second
     * press at 12500 would show the toast again. lastBackTime is not reset after closing.
     */
    public void goBack() {
        if (activityRef.get() != null) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackTime > 2000L) {
                Toast.makeText(activityRef.get(), "再按一次返回", Toast.LENGTH_SHORT).show();
                lastBackTime = currentTimeMillis;
            } else {
                if (closeListener != null) {
                    closeListener.onClose(true);
                } else {
                    activityRef.get().finish();
                }
            }
        }
    }


    public OnCloseListener getOnCloseListener() {
        return closeListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * backToGame is true from the back and return paths and false from switchAccount.
     */
    public interface OnCloseListener {
        void onClose(boolean backToGame);
    }

}
