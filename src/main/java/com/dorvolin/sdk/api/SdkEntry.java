/*
 * Singleton entry point a game calls to drive the SDK from startup through login, payment,
 * real-name checks and role reporting. initApplication does process-wide setup on the Application
 * and creates the main-thread handler. initSdk stores the game listener, wraps it in
 * SharedRefs.sdkListener and fetches the OAID. Any outcome of that fetch leads once into
 * requestPermissions, then onPermissionGranted, which loads server config, shows the pre-login
 * notice and then the update check, and reports init success or failure. The many role-report
 * overloads reduce to submitRoleInfo, enterGame or upgradeRole, which record the role, forward it
 * and schedule delayed online-time reports. Activity lifecycle calls forward to the facade and can
 * resume a pending permission request.
 */
package com.dorvolin.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvolin.sdk.callback.ExtendedSdkListener;
import com.dorvolin.sdk.callback.GameSdkListener;
import com.dorvolin.sdk.callback.QueryCallback;
import com.dorvolin.sdk.callback.VerifyCallback;
import com.dorvolin.sdk.api2.GameSdk;
import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.lifecycle.SdkListener;
import com.dorvolin.sdk.model.LoginResult;
import com.dorvolin.sdk.model.PayResult;
import com.dorvolin.sdk.model.RealNameInfo;
import com.dorvolin.sdk.model.RoleInfo;
import com.dorvolin.sdk.callback2.DismissListener;
import com.dorvolin.sdk.callback2.UnreadInfoCallback;
import com.dorvolin.sdk.callback2.PermissionCallback;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.callback2.TextResultCallback;
import com.dorvolin.sdk.crash.CrashHandler;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.playtime.ExperienceCountdown;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.facade.SdkFacade;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.module.usercenter.UserApiManager;
import com.dorvolin.sdk.module.usercenter.floatball.FloatBallManager;
import com.dorvolin.sdk.request.BaseRequest;
import com.dorvolin.sdk.response.AppConfigResponse;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.NoticeInfo;
import com.dorvolin.sdk.response.RechargeOrderResponse;
import com.dorvolin.sdk.response.UpdateResponse;
import com.dorvolin.sdk.response.RegexpResponse;
import com.dorvolin.sdk.platform.AliPushManager;
import com.dorvolin.sdk.platform.BuglyManager;
import com.dorvolin.sdk.platform.TalkingDataManager;
import com.dorvolin.sdk.platform.LebianChecker;
import com.dorvolin.sdk.platform.LiveRoomManager;
import com.dorvolin.sdk.platform.OneKeyLoginManager;
import com.dorvolin.sdk.report.oaid.OaidManager;
import com.dorvolin.sdk.safe.SswlJNIUtils;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.sdk.util.ChannelInitializer;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.DisplayScaler;
import com.dorvolin.sdk.util.FlagChecker;
import com.dorvolin.sdk.util.H5UrlService;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.NotificationHelper;
import com.dorvolin.sdk.util.PatchDownloader;
import com.dorvolin.sdk.util.PermissionHelper;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ProcessUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.RoleHolder;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.util.SdkInitializer;
import com.dorvolin.sdk.util.SpanBuilder;
import com.dorvolin.sdk.util.TimerManager;
import com.dorvolin.sdk.util.VersionChecker;
import com.dorvolin.sdk.widget.dialog.AnnouncementDialog;
import com.dorvolin.sdk.widget.dialog.BindPhoneDialog;
import com.dorvolin.sdk.widget.dialog.ExitDialog;
import com.dorvolin.sdk.widget.dialog.UpdateDialog;
import com.dorvolin.sdk.widget.textview.LinkSpan;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.TimerTask;

/**
 * Implements both the game-facing API and the per-activity lifecycle hooks, so one shared instance
 * serves as the API object and the lifecycle receiver.
 */
public class SdkEntry implements GameSdk, SdkListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static SdkEntry instance;

    /**
     * Static game listener set by initSdk. The wrapper in SharedRefs.sdkListener reads this field
     * each time an event arrives, so a later initSdk call redirects every event to the new
     * listener.
     */
    private static GameSdkListener callback;

    /**
     * Created only at the end of initApplication. Every delayed task in this class is posted
     * through it, so initApplication must run before initSdk, role reporting or any other method
     * that posts work.
     */
    private Handler mainHandler;

    /**
     * The popup currently on screen, if any. showBindPhonePopup dismisses it before building a new
     * one, so at most one is shown at a time.
     */
    private PopupWindow bindPhonePopup;

    /**
     * Kept in a field so the runnable can post itself again every second until a usable activity
     * appears.
     */
    private Runnable floatWindowTask;

    /**
     * The tracker registered in initApplication. The field is kept so a repeated initApplication
     * call can unregister the previous tracker first.
     */
    public ActivityTracker lifecycleCallbacks;

    /**
     * Online-minute counter for the per-minute timer started in submitRoleInfo. It is incremented
     * on each tick, and the timer is cancelled once the count passes 35.
     */
    private int minuteCount;

    /**
     * Weak reference to the activity whose permission flow sent the user to the system settings.
     * onResume uses it to retry the request when that activity class comes back. Being weak, it
     * does not keep the activity alive.
     */
    private WeakReference<Activity> pendingActivity;

    /**
     * One-shot guard that makes requestPermissions run only once from initSdk, whichever of the
     * OAID success, failure or unsupported paths reaches it first. It is set to true and is not
     * reset anywhere in this class.
     */
    private volatile Boolean initDone = false;

    private SdkEntry() {
    }

    /**
     * Lazily creates the singleton with double-checked locking. The first check avoids locking
     * once the instance exists, and the second check stops two threads that both saw null from
     * each creating one.
     */
    public static SdkEntry getInstance() {
        if (instance == null) {
            synchronized (SdkEntry.class) {
                if (instance == null) {
                    instance = new SdkEntry();
                }
            }
        }
        return instance;
    }


    @Override
    public void initApplication(Application app) {
        // Unregisters any tracker from an earlier call so activity events are not delivered twice.
        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = new ActivityTracker(app);
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        //native jni动态注册初始化
        try {
            // Any Throwable from native initialization is swallowed, so a missing or failing
            // native library does not stop the rest of the application setup.
            SswlJNIUtils.init(app);
        } catch (Throwable throwable) {

        }

        // Config is loaded before the OAID, SDK and crash handler setup that follows.
        ConfigLoader.loadConfig(app);
        OaidManager.getInstance().initOnApplication(app);
        SdkInitializer.init(app);
        CrashHandler.getInstance().register();


        DisplayScaler.adaptDensity(app, 1080, 1920, 3f);

        AliPushManager.init(app);
        initDynamicPermissions(app);
        // Runs the channel, facade and crash-reporting setup only in the main process, which is
        // detected by the process name equalling the package name. Secondary processes skip these
        // steps but still get the setup before and after this block.
        if (app.getPackageName().equals(ProcessUtil.getCurrentProcessName(app))) {
            //平台渠道相关配置
            ChannelInitializer.init(app, null);
            SdkFacade.getInstance().init(app);
            BuglyManager.getInstance().initBugly(app);
        }
        TalkingDataManager.init(app);
        LiveRoomManager.getInstance().initOnApplication(app);
        // Created last, so any code above that expects mainHandler would still see null.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts the runtime init chain: it installs the listener wrapper, then asks for the OAID. The
     * OAID result, or a report that OAID is unsupported, triggers requestPermissions exactly once.
     * Later init success or failure reaches the game through the wrapper. The activity must be
     * non-null because its application is used right away.
     */
    @Override
    public void initSdk(Activity activity, GameSdkListener listener) {
        // Stored statically, so every wrapper callback below goes to the most recently supplied
        // listener.
        callback = listener;
        // Most events are passed straight to the game listener. Payment success may first confirm
        // the order with the server, data clearing becomes a logout, and the float-window event
        // starts the post-login UI sequence.
        SharedRefs.sdkListener = new ExtendedSdkListener() {

            @Override
            public void onInitSuccess() {
                callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String msg) {
                callback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                callback.onLoginSuccess(loginResult);

            }

            @Override
            public void onLoginFail(String msg) {
                callback.onLoginFail(msg);
            }

            @Override
            public void onLogout() {
                callback.onLogout();
            }

            @Override
            public void onExit() {
                callback.onExit();
            }

            @Override
            public void onPaySuccess(PayResult result) {
                Logger.i("min77", result.toString());

                // When the result needs confirming, the game is told of success or failure only
                // after the server query answers. With a null activity neither callback fires.
                if (result.isNeedQueryResult()) {
                    if (activity != null) {
                        // once the init activity has finished, the query runs on the application context
                        PayManager.getInstance().queryRechargeResult(activity.isFinishing() ? activity.getApplication() : activity,
                                result.getOrderSn(), new RequestResultCallback() {

                            @Override
                            public void onRequestSuccess(BaseResponse t) {
                                callback.onPaySuccess();
                            }

                            @Override
                            public void onRequestError(int code, String msg) {
                                callback.onPayFail(msg);
                            }
                        });
                    }
                } else {
                    // No server confirmation is needed, so success is reported at once.
                    callback.onPaySuccess();
                }
            }

            @Override
            public void onPayFail(String msg) {
                callback.onPayFail(msg);
            }

            @Override
            public void onDataCleared() {
                // Treats cleared data as a logout of whatever activity is in front at that moment.
                logout(ActivityTracker.getCurrentActivity());
            }

            @Override
            public void onShowFloatWindow() {
                Logger.i("min77", "onShowFloatWindow...");

                // Post-login UI. Once a live activity exists, it shows the float ball, shows
                // either the bind-phone reminder or the notices, registers the push device id and
                // starts the anti-addiction reporting.
                floatWindowTask = new Runnable() {

                    @Override
                    public void run() {
                        // The foreground activity is looked up again on each run, because the
                        // activity may change during the one-second delay.
                        Activity curActivity = ActivityTracker.getCurrentActivity();
                        if (curActivity != null && !curActivity.isFinishing()) {
                            showUserCenter();

                            SharedPreferences sharedPreferences = PrefsUtil.getSswlPrefs(curActivity);
                            // The bind-phone path needs three conditions: the phone is not bound,
                            // this is not the first login, and the server flag is on. Otherwise
                            // notices are shown and first_login is set to false. With the defaults
                            // (unbound, first login) the first login always shows notices, and the
                            // reminder can only appear from the second login on.
                            boolean hasBindPhone = sharedPreferences.getBoolean("bind_phone", false);
                            boolean isFirstLogin = sharedPreferences.getBoolean("first_login", true);
                            boolean openBoundPage = sharedPreferences.getBoolean("pop_perfect_userinfo", false);
                            Logger.e("isFirstLogin:" + isFirstLogin + ", openBoundPage ? " + openBoundPage);
                            //获取登录快速绑定手机提醒开关
                            if (!hasBindPhone && !isFirstLogin && openBoundPage) {
                                showBindPhoneRemind();
                            } else { //获取公告和实名制提醒
                                fetchAndShowDialog(null);
                                //修改状态
                                sharedPreferences.edit().putBoolean("first_login", false).apply();
                            }
                            // The push device id is sent only when one was saved earlier. An empty
                            // value skips the call.
                            String deviceToken = PrefsUtil.getAlipushDeviceId(curActivity);
                            if (!TextUtils.isEmpty(deviceToken)) {
                                LoginManager.getInstance().setPushDeviceId(curActivity, deviceToken, null);
                            }

                            // Starts anti-addiction reporting on the application context so it is
                            // not tied to this activity.
                            AntiAddictionManager.getInstance().startReport(curActivity.getApplication(), -1);
                        } else {
                            Logger.e("min77", "onShowFloatWindow curActivity = " + curActivity);
                            // No usable activity yet, so the same task is scheduled again in one
                            // second. This repeats until an activity is available.
                            mainHandler.postDelayed(floatWindowTask, 1000);
                        }
                    }
                };
                // The first attempt is also delayed by one second, which gives the activity that
                // triggered the event time to settle.
                mainHandler.postDelayed(floatWindowTask, 1000);
            }
        };
        // fetchOaid returns straight away whether OAID is supported, and it may deliver its result
        // later on a background thread. That is why each callback moves requestPermissions onto
        // the main thread when needed.
        final boolean isSupport = OaidManager.getInstance().fetchOaid(activity.getApplication(), new TextResultCallback() {

            @Override
            public void onSuccess(String resultData) {
                // The OAID is stored on the request base and in the facade before permissions are
                // requested, so requests made later carry it.
                BaseRequest.oaid = resultData;
                SdkFacade.getInstance().setOaid(resultData);
                Log.i("min77", "-----> RequestData.OAID = " + BaseRequest.oaid);

                // Checking and setting initDone here, and in onFail and the unsupported branch,
                // stops a late second callback from starting the permission flow again.
                if (!initDone) {
                    initDone = true;
                    if (Looper.myLooper() != Looper.getMainLooper()) {//子线程
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                //主线程处理事件
                                requestPermissions(activity);
                            }
                        });
                    } else {
                        requestPermissions(activity);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e("min77", "-----> RequestData.OAID fail :" + msg + ", hasInit:" + initDone);
                if (!initDone) {
                    initDone = true;
                    if (Looper.myLooper() != Looper.getMainLooper()) {//子线程
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                //主线程处理事件
                                requestPermissions(activity);
                            }
                        });
                    } else {
                        requestPermissions(activity);
                    }
                }
            }
        });
        // The support flag is recorded whatever the outcome, so requests can tell that no OAID
        // will come.
        BaseRequest.oaidEnabled = isSupport;
        Log.i("min77", "oaid isSupport = " + isSupport);
        // When OAID is unsupported and no callback has claimed initDone yet, permissions are
        // requested at once on the calling thread.
        if (!isSupport && !initDone) {
            Log.e("min77", "-----> 不支持获取oaid");
            initDone = true;
            requestPermissions(activity);
        }
    }

    /**
     * Starts the play-time service only for a positive allowance from the login result, passing
     * the uid and the allowed total. For example, playTime 90 starts the service with limit 90. A
     * value of 0 or below only logs, which the code treats as adult or age unknown.
     */
    private void startAntiAddictionService(Activity activity, LoginResult loginResult) {
        int playTime = loginResult.getPlayTime();
        Logger.i("playTime", "年龄：" + loginResult.getAge() + " ，可玩时长:" + playTime);
        // Any value of 0 or less falls through to the log-only branch.
        if (playTime > 0) {
            String uid = loginResult.getUserId();
            Intent serviceIntent = new Intent(activity, AntiAddictionService.class);
            serviceIntent.putExtra("uid", uid);
            serviceIntent.putExtra("limit_total_play_time", playTime);
            activity.startService(serviceIntent);
        } else {
            Logger.i("playTime", "已成年或者未知年龄");
        }
    }

    /**
     * Decides between continuing at once and showing the permission screen. A grant leads to
     * onPermissionGranted. A denial sends the user home and ends the process. A trip to settings
     * is retried from onResume.
     */
    private void requestPermissions(final Activity activity) {
        Logger.i("min77", "requestPermissions");
        // When the default permissions are already held, the facade is fed a made-up result for
        // READ_PHONE_STATE with request code 5 and grant value 0, which is
        // PackageManager.PERMISSION_GRANTED. This keeps the facade's handling the same as after a
        // real grant.
        if (PermissionHelper.hasPermissions(activity, PermissionHelper.DEFAULT_PERMISSIONS)) {
            SdkFacade.getInstance().onRequestPermissionsResult(activity, 5,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
            onPermissionGranted(activity);
        } else {
            Logger.e("min77", "未授权，发起权限请求");
            // The default set is requested, and the separate force set is handed to the permission
            // activity to handle.
            PermissionHelper.startPermissionActivity(activity, PermissionHelper.DEFAULT_PERMISSIONS,
                    PermissionHelper.FORCE_PERMISSIONS, new PermissionCallback() {

                        @Override
                        public void onPermissionsGranted(final String[] permissions, int[] grantResults) {
                            // The real result is passed to the facade only when READ_PHONE_STATE
                            // is among the returned permissions. Init continues in either case.
                            if (permissions != null && permissions.length > 0 && Arrays
                                    .binarySearch(permissions, Manifest.permission.READ_PHONE_STATE) != -1) {
                                SdkFacade.getInstance().onRequestPermissionsResult(activity, 5, permissions,
                                        grantResults);
                            }
                            SdkEntry.this.onPermissionGranted(activity);
                        }

                        @Override
                        public void onPermissionsDenied(final String[] permissions, int[] grantResults) {
                            // Each permission whose result is not granted is logged before the
                            // process ends.
                            for (int i = 0; i < permissions.length; i++) {
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    Logger.e("min77", "未授权:" + permissions[i]);
                                }
                            }

                            //未授权则回到桌面并结束进程
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            // Brings up the home screen and then kills this process, so a denial
                            // of the forced permissions stops the game completely rather than
                            // running without them.
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void onSettingsRequested() {
                            // The activity is remembered only while it is still alive. onResume
                            // then repeats requestPermissions when an activity of the same class
                            // resumes after the settings screen.
                            if (activity != null && !activity.isFinishing()) {
                                pendingActivity = new WeakReference<>(activity);
                            }
                        }
                    });
        }
    }


    /**
     * Loads the list of runtime permissions from config during application setup. Failures are
     * only printed, so startup goes on.
     */
    private void initDynamicPermissions(Context context) {
        Logger.i("min77", "获取需要动态申请的权限...");
        try {
            ConfigLoader.loadPermissions(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the permissions are settled. It checks the active state, initializes the facade
     * for this activity, then issues the config request and the phone-info request in parallel and
     * optionally checks notifications. Init success or failure is reported only from the config
     * request's callback.
     */
    private void onPermissionGranted(final Activity activity) {
        Logger.i("min77", "已授权");
        LoginManager.getInstance().checkActiveState(activity);

        SdkFacade.getInstance().initActivity(activity);

        LoginManager.getInstance().fetchSdkConfig(activity, new RequestResultCallback() {

            @Override
            public void onRequestSuccess(BaseResponse t) {
                // The cast relies on fetchSdkConfig delivering an AppConfigResponse on success.
                AppConfigResponse appConfig = (AppConfigResponse) t;
                // 更新悬浮窗配置
                FloatBallManager.getInstance().setShowLocation(appConfig.getDirection(), appConfig.getPosition());
                // The float ball's position, guide tip, cutout handling and logo, plus the
                // live-room popup ratio, all come from server config before any of them is shown.
                FloatBallManager.getInstance().setTipEnabled(appConfig.isGuide());
                FloatBallManager.getInstance().setGameCutout(appConfig.isAdapterLiuhaiping());
                FloatBallManager.getInstance().setLogoUrl(appConfig.getIcon());
                LiveRoomManager.getInstance().setPopupRatio(appConfig.getLivePosition());

                try {
                    // Cutout modes exist only from API 28, so older devices skip this step. It is
                    // also skipped when the micro-install check reports true. Any failure while
                    // changing the window is caught and only printed.
                    if (!LebianChecker.isLebianMicroInstalled(activity) && Build.VERSION.SDK_INT >= 28) {
                        boolean gameCutout = FloatBallManager.getInstance().isGameCutout();
                        if (gameCutout) {
                            Logger.d(
                                    activity.toString() + "设置内容延伸到刘海屏区域");
                            // Content is drawn into the short-edge cutout area when the config
                            // allows it.
                            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                            activity.getWindow().setAttributes(params);
                        } else {
                            Logger.d(activity.toString() + ":设置内容默认不显示到刘海屏区域");
                            // Otherwise the window is kept clear of the cutout area.
                            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                            activity.getWindow().setAttributes(params);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                //是否启用一键登录
                if (appConfig.isOneClickLoginStatus()) {
                    // One-click login is set up only when the server enables it and no saved login
                    // accounts exist. A device with stored accounts keeps using them.
                    if (AccountStorage.getLoginInfo(activity, true).size() <= 0) {
                        OneKeyLoginManager.getInstance().init(activity);
                    }
                } else {
                    Logger.log("后台没有开启一键登录功能");
                }

                String version = appConfig.getSdkVersion();
                //下载补丁文件
                final String fileUrl = appConfig.getPatch();
                final String md5 = appConfig.getMd5();
                // A patch is downloaded only when the version check on the fixed string and the
                // server's SDK version passes and both the URL and the MD5 are non-empty. A blank
                // MD5 skips the download altogether.
                if (VersionChecker.isVersionLower("v4.0.19", version) && !TextUtils
                        .isEmpty(fileUrl) && !TextUtils.isEmpty(md5)) {
                    // Progress updates are ignored. Download failures are logged and do not affect
                    // init.
                    final PatchDownloader downloader = new PatchDownloader(activity);
                    downloader.downloadPatchDex(fileUrl, new PatchDownloader.ProgressListener() {

                        @Override
                        public void onProgress(float percent) {

                        }

                        @Override
                        public void onSuccess(String path) {
                            // The downloaded file is checked against the server-supplied MD5.
                            downloader.verifyPatchMd5(path, md5);
                        }

                        @Override
                        public void onFail(String msg) {
                            Logger.e("下载补丁文件失败：" + msg);
                        }
                    });
                }

                // Shows the pre-login notice and runs the update check once it is dismissed. If
                // the notice request fails, the update check runs at once, so both outcomes lead
                // to checkAppUpdate.
                LoginManager.getInstance().checkLoginNotice(activity, new RequestResultCallback() {

                    @Override
                    public void onRequestSuccess(BaseResponse t) {
                        SdkEntry.this.showDialog(activity, new DismissListener() {

                            @Override
                            public void onDismiss() {
                                checkAppUpdate(activity);
                            }
                        });
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        checkAppUpdate(activity);
                    }
                });
                // Init success is reported as soon as the follow-up requests above are issued,
                // without waiting for the notice, update or patch results.
                if (SharedRefs.sdkListener != null) {
                    Logger.log("官方sdk回调初始化成功");
                    SharedRefs.sdkListener.onInitSuccess();
                } else {
                    Logger.e("GlobalListener.callback == null");
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                // A config failure is passed to the game as init failure. Nothing else in this
                // callback runs.
                if (SharedRefs.sdkListener != null) {
                    SharedRefs.sdkListener.onInitFail(msg);
                }
            }
        });
        //获取手机信息
        LoginManager.getInstance().fetchTelephoneInfo(activity, new RequestResultCallback() {

            @Override
            public void onRequestSuccess(BaseResponse t) {
                // Validation patterns from the server are saved under fixed preference keys. A
                // failed request leaves any previously saved values in place.
                RegexpResponse regexpResponse = (RegexpResponse) t;
                SharedPreferences.Editor spEditor = PrefsUtil.getSswlPrefs(activity).edit();
                spEditor.putString("user_name_reg", regexpResponse.getUserName());
                spEditor.putString("phone_reg", regexpResponse.getPhone());
                spEditor.putString("pwd_reg", regexpResponse.getPassword());
                spEditor.putString("idcard_reg", regexpResponse.getIdCard());
                spEditor.apply();
            }

            @Override
            public void onRequestError(int code, String msg) {

            }
        });

        // Notifications are checked only when push was initialized in initApplication. The enabled
        // callback does nothing.
        if (AliPushManager.isInitialized()) {
            NotificationHelper helper = new NotificationHelper(activity);
            helper.checkNotifications(new NotificationHelper.NotificationCallback() {

                @Override
                public void onNotificationsEnabled() {

                }
            });
        }
    }

    /**
     * Asks the server for an app update and shows UpdateDialog only when a download URL comes
     * back. An empty URL, or a request error, means no dialog. The forced flag, MD5, id and text
     * go to the dialog unchanged.
     */
    private void checkAppUpdate(final Activity activity) {
        LoginManager.getInstance().checkUpdate(activity, new RequestResultCallback() {

            @Override
            public void onRequestSuccess(BaseResponse t) {
                UpdateResponse updateInfo = (UpdateResponse) t;
                if (!TextUtils.isEmpty(updateInfo.getDownUrl())) {
                    Logger.log("服务端有更新的版本apk,需要更新");
                    new UpdateDialog(activity, updateInfo.getDownUrl(), updateInfo.getFileMd5(),
                            updateInfo.isNeedUpdate(), updateInfo.getUpdateId(), updateInfo.getUpdateContent()).show();
                }
            }

            @Override
            public void onRequestError(int code, String msg) {

            }
        });
    }

    /**
     * Puts the hot notice first and the reminder after it. The dismiss listener shows the popup
     * once the notice closes, or straight away if the notice request fails, because
     * fetchAndShowDialog calls the listener on error.
     */
    private void showBindPhoneRemind() {
        fetchAndShowDialog(new DismissListener() {

            @Override
            public void onDismiss() {
                // 在公告弹框消失以后执行弹出框
                Activity activity = ActivityTracker.getCurrentActivity();
                // The foreground activity is read again when the dialog closes, because it may
                // differ from the one that opened the notice.
                if (activity != null && !activity.isFinishing()) {
                    showBindPhonePopup(activity);
                }
            }
        });
    }

    /**
     * 在顶部显示绑定手机提醒悬浮条，5秒后自动关闭
     */
    private void showBindPhonePopup(final Activity activity) {
        // Any failure while building or showing the popup, such as a missing resource id, is
        // caught and logged, so the reminder is simply skipped.
        try {
            // A popup left from an earlier call is dismissed first, so the field always refers to
            // the popup now on screen.
            if (bindPhonePopup != null) {
                bindPhonePopup.dismiss();
                bindPhonePopup = null;
            }

            ViewGroup popupLayout = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(ResourceUtil.getLayoutId(activity, "com_dorvolin_float_remind_bind_phone"), null);
            TextView tvGoBing = (TextView) popupLayout.findViewById(ResourceUtil.getViewId(activity, "tv_go_bind"));

            TextView tvBindTips = (TextView) popupLayout.findViewById(ResourceUtil.getViewId(activity, "tv_bind_tips"));
            tvBindTips.setSelected(true);

            // The flag picks between two layouts. One makes characters 0 to 4 of the button text a
            // clickable span. The other styles characters 6 to 10 of the tips text and makes the
            // whole button clickable. Both open BindPhoneDialog and dismiss the popup.
            if (!FlagChecker.isFlagEnabled()) {
                tvGoBing.setText(SpanBuilder.createClickableSpan(tvGoBing,
                                ResourceUtil.getString(activity, "com_dorvolin_click_get"),
                                0,
                                4,
                                new LinkSpan(activity, new LinkSpan.OnSpanClickListener() {

                                    @Override
                                    public void onSpanClick() {
                                        Logger.log("绑定...");
                                        new BindPhoneDialog(activity).show();
                                        bindPhonePopup.dismiss();
                                    }
                                })
                                        .setTextSize(ScreenUtil.dpToPx(activity, 15))
                                        .setTextColor(activity
                                                .getResources()
                                                .getColor(ResourceUtil.getColorId(activity,
                                                        "com_dorvolin_color_protocol")))
                                        .setFakeBold(true)));
            } else {
                // Integer.toHexString turns the ARGB int into hex without leading zeros. For
                // example 0xFFFF6600 becomes "ffff6600", so the span colour is "#ffff6600".
                String color = Integer.toHexString(
                        activity.getResources().getColor(ResourceUtil.getColorId(activity, "com_dorvolin_color_remind")));
                tvBindTips.setText(SpanBuilder.createStyledString(ResourceUtil.getString(activity, "com_dorvolin_bind_phone_tips_short"),
                        6, 10, "#" + color, 14, false));

                tvGoBing.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.log("绑定...");
                        new BindPhoneDialog(activity).show();
                        bindPhonePopup.dismiss();
                    }
                });

            }

            // The width is 300dp capped at the screen width, and the height keeps a 300:74 ratio.
            // On a 3x-density screen that is 1080px wide, the width is 900px, the height is
            // (int)(900*74/300.0) = 222px, and marginX below is (1080-900)/2 = 90px.
            int width = ScreenUtil.dpToPx(activity, 300); // 设置Popup的大小
            if (width > ScreenUtil.getScreenWidth(activity)) {
                width = ScreenUtil.getScreenWidth(activity);
            }
            // Created not focusable, so the game keeps input focus while the strip is shown, and
            // made touchable so the bind link still works.
            bindPhonePopup = new PopupWindow(popupLayout, width, (int) (width * 74 / 300.0), false);
            bindPhonePopup.setTouchable(true);

            // The left offset that centres the popup horizontally when it is drawn with TOP|LEFT
            // gravity.
            int marginX = (ScreenUtil.getScreenWidth(activity) - width) / 2;

            // 设置动画
            bindPhonePopup.setAnimationStyle(ResourceUtil.getStyleId(activity, "com_dorvolin_top_anim"));
            // 设置Popup显示的位置
            bindPhonePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, marginX, 0);

            // The field is read when the runnable runs, five seconds later, so it dismisses
            // whichever popup is current then.
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bindPhonePopup.dismiss();
                }
            }, 5000);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e("显示绑定手机异常: " + e.getMessage());
        }
    }

    /**
     * Asks for unread message data and then shows the float ball. On success it uses the server
     * values. On error it shows the ball with zero counts and empty strings. Nothing happens when
     * no foreground activity exists at call time.
     */
    public void showUserCenter() {
        final Activity act = ActivityTracker.getCurrentActivity();
        if (act != null) {
            UserApiManager.getInstance().fetchUnreadInfo(act, new UnreadInfoCallback() {

                @Override
                public void onUnreadInfo(int totalUnreadQty, int jumpStatus, String jumpType, String jumpId, String describe,
                                        String bubbleId) {
                    Activity activity = ActivityTracker.getCurrentActivity();
                    if (activity != null) {
                        FloatBallManager.getInstance().show();
                        FloatBallManager.getInstance()
                                .applyConfig(totalUnreadQty, jumpStatus, jumpType, jumpId, describe, bubbleId);
                    } else {
                        Logger.e("showUserCenter error : act == null || act.isFinishing()");
                    }

                }

                @Override
                public void onError(int code, String msg) {
                    Activity activity = ActivityTracker.getCurrentActivity();
                    // Only the error path also rejects a finishing activity. The success path
                    // above checks only for null.
                    if (activity != null && !activity.isFinishing()) {
                        FloatBallManager.getInstance().show();
                        FloatBallManager.getInstance().applyConfig(0, 0, "", "", "", "");
                    } else {
                        Logger.e("showUserCenter error : act == null || act.isFinishing()");
                    }
                }
            });
        }
    }

    /**
     * Fetches the hot notice for the foreground activity and shows it with the notice type the
     * server returned. The listener runs when that dialog closes, or at once if the request fails,
     * so callers always get their follow-up step. A null listener is allowed.
     */
    private void fetchAndShowDialog(final DismissListener dismissListener) {
        LoginManager.getInstance().fetchHotNotice(ActivityTracker.getCurrentActivity(), new RequestResultCallback() {

            @Override
            public void onRequestSuccess(BaseResponse t) {
                NoticeInfo noticeInfo = (NoticeInfo) t;
                showDialogOfType(ActivityTracker.getCurrentActivity(), noticeInfo.getNumber(), dismissListener);
            }

            @Override
            public void onRequestError(int code, String msg) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 登录前展示的公告
     */
    private void showDialog(final Activity activity, final DismissListener dismissListener) {
        // Type 1 is passed together with the pre-login notice URL.
        final AnnouncementDialog announcementDialog = new AnnouncementDialog(activity,
                H5UrlService.getInstance().getLoginBeforeNoticeUrl(activity), 1);
        announcementDialog.setDismissListener(dismissListener);
        announcementDialog.show();
    }

    /**
     * 登录后展示的公告
     *
     * @param number 公告类型
     */
    private void showDialogOfType(final Activity activity, int number, final DismissListener dismissListener) {
        // The notice type comes from the server's hot-notice number rather than a fixed value.
        final AnnouncementDialog announcementDialog = new AnnouncementDialog(activity,
                H5UrlService.getInstance().getLoginAfterNoticeUrl(activity), number);
        announcementDialog.setDismissListener(dismissListener);
        announcementDialog.show();
    }

    /**
     * Opens the login page container with a fade transition. The login result reaches the game
     * through SharedRefs.sdkListener, not as a return value.
     */
    @Override
    public void login(Activity activity) {
        Intent intent = new Intent(activity, PageContainerActivity.class);
        activity.startActivity(intent);

        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 跳转至充值界面
     *
     * @param activity     activity
     * @param roleId       角色Id
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param cpTradeSn    CP 订单号
     * @param money        金额
     * @param goodsId      商品Id
     * @param goodsName    商品名称
     * @param goodsDesc    商品描述
     * @param serverId     服务器Id
     * @param extInfo      拓展字段
     */
    @Override
    public void pay(Activity activity, String roleId, String roleName, String roleLevel, String cpTradeSn,
                    String money, String goodsId, String goodsName, String goodsDesc, String serverId, String extInfo) {

        // Every argument goes in as a String extra under a fixed key. Note that serverId is stored
        // under "server" and extInfo under "extinfo", which differ from the parameter names. The
        // result comes back through the listener's pay callbacks.
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("game_role_id", roleId);
        intent.putExtra("game_role_name", roleName);
        intent.putExtra("game_role_level", roleLevel);
        intent.putExtra("cp_trade_sn", cpTradeSn);
        intent.putExtra("money", money);
        intent.putExtra("extinfo", extInfo);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_name", goodsName);
        intent.putExtra("goods_desc", goodsDesc);
        intent.putExtra("server", serverId);
        activity.startActivity(intent);
    }

    /**
     * Starts a payment through PayManager with a null second argument. Both callbacks discard
     * their result.
     */
    private void startPayModule(Activity activity, String roleId, String roleName, String roleLevel,
                                String cpTradeSn, String money, String goodsId, String goodsName, String goodsDesc,
                                String serverId, String extInfo) {
        PayManager.getInstance().startPay(activity, null, money, serverId, cpTradeSn, goodsId,
                goodsName, goodsDesc, roleId, roleName, roleLevel, extInfo, new RequestResultCallback() {

                    @Override
                    public void onRequestSuccess(BaseResponse t) {
                        RechargeOrderResponse orderResponse = (RechargeOrderResponse) t;
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                    }
                });
    }

    /**
     * 退出登录
     */
    @Override
    public void logout(Activity activity) {
        // Tears down in order the float ball, the play-time countdown, anti-addiction reporting
        // and the live room. It then marks the login page for auto-login and tells the game last.
        // The activity parameter is not used.
        Logger.log("登出");
        FloatBallManager.getInstance().destroyFloatView();
        ExperienceCountdown.getInstance().hide();
        AntiAddictionManager.getInstance().stopReport();
        LiveRoomManager.getInstance().onDestroy();

        PageContainerActivity.autoLoginPending = true;

        if (SharedRefs.sdkListener != null) {
            SharedRefs.sdkListener.onLogout();
        }
    }

    @Override
    public void queryRealName(Activity activity, VerifyCallback verifyCallback) {
        // Uses cached real-name data with defaults: 0 for is_verified and -1 for age, play time
        // and underage. With no saved data, is_verified is 0 and the certification screen opens.
        SharedPreferences sp = PrefsUtil.getSswlPrefs(activity);
        int isVerified = sp.getInt("is_verified", 0);
        int age = sp.getInt("age", -1);
        int playTime = sp.getInt("play_time", -1);
        int underage = sp.getInt("underage", -1);

        if (isVerified == 0) {
            Intent intent = new Intent(activity, CertificationActivity.class);
            // The result arrives through a static listener on CertificationActivity, so a later
            // call replaces the listener of an earlier one that has not finished.
            CertificationActivity.setListener(new VerifyCallback() {

                @Override
                public void onVerified(RealNameInfo realNameInfo) {
                    if (verifyCallback != null) {
                        verifyCallback.onVerified(realNameInfo);
                    } else {
                        Logger.e("VerifyIdCardCallback is null");
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (verifyCallback != null) {
                        verifyCallback.onFail(msg);
                    } else {
                        Logger.e("VerifyIdCardCallback is null");
                    }
                }
            });

            activity.startActivity(intent);
        } else {
            // Already verified: the cached values are returned right away without opening any
            // screen.
            verifyCallback.onVerified(new RealNameInfo(isVerified, age, underage, playTime));
        }
    }

    @Override
    @Deprecated
    public void initWithResultCallback(Activity activity, QueryCallback callback) {
        // Same flow as queryRealName, but it reports only the underage value. That value defaults
        // to -1 when it was never saved.
        SharedPreferences sp = PrefsUtil.getSswlPrefs(activity);
        int isVerified = sp.getInt("is_verified", 0);
        int underage = sp.getInt("underage", -1);

        if (isVerified == 0) {
            Intent intent = new Intent(activity, CertificationActivity.class);
            CertificationActivity.setListener(new VerifyCallback() {

                @Override
                public void onVerified(RealNameInfo realNameInfo) {
                    if (callback != null) {
                        callback.onSuccess(realNameInfo.getUnderage());
                    } else {
                        Logger.e("VerifyIdCardCallback is null");
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (callback != null) {
                        callback.onFail(msg);
                    } else {
                        Logger.e("VerifyIdCardCallback is null");
                    }
                }
            });
            activity.startActivity(intent);
        } else {
            // Verified users get the cached underage value at once.
            callback.onSuccess(underage);
        }
    }

    /**
     * 显示退出对话框
     */
    @Override
    public void showExitDialog(Activity activity) {
        // Only shows the dialog. Whatever happens on confirm is handled inside ExitDialog.
        new ExitDialog(activity).show();
    }

    /**
     * 上报角色信息
     *
     * @deprecated use {@link #submitRoleInfo(Context, RoleInfo)} instead.
     */
    @Override
    @Deprecated
    public void submitExtraData(Context context, String gameServerId, String gameServerName, String gameRoleId,
                                String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel,
                                String gameRoleClass) {
        // The level strings must be decimal integers. Integer.parseInt throws
        // NumberFormatException for "", null or text such as "10a", and that exception reaches the
        // caller before anything is reported.
        int roleLevel = Integer.parseInt(gameRoleLevel);
        int roleOtherLevel = Integer.parseInt(gameRoleOtherLevel);
        int roleVipLevel = Integer.parseInt(gameRoleVipLevel);
        submitRoleInfo(context,
                new RoleInfo(gameServerId, gameServerName, gameRoleId, gameRoleName, roleLevel, roleOtherLevel,
                        roleVipLevel, gameRoleClass));
    }

    /**
     * Fills in a fixed default role class and delegates to the nine-argument overload.
     */
    @Deprecated
    public void submitExtraData(Context context, String gameServerId, String gameServerName, String gameRoleId,
                                String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel) {
        submitExtraData(context, gameServerId, gameServerName, gameRoleId, gameRoleName, gameRoleLevel,
                gameRoleOtherLevel, gameRoleVipLevel, "法师");
    }

    /**
     * 上报角色信息,已废弃,不要用!
     *
     * @deprecated use {@link #submitRoleInfo(Context, RoleInfo)} instead.
     */
    @Override
    @Deprecated
    public void setChannel(Context context, String gameRoleId) {
        // Reports a role creation with placeholder server, name and levels. "0" is used for the
        // numeric fields so the integer parsing succeeds.
        submitExtraData(context, "0", "无", gameRoleId, "无", "0", "0", "0", "法师");
    }

    /**
     * 上报角色信息
     */
    public void createRole(Context context, String serverId, String roleId) {
        // Like setChannel, but with a real server id. The other fields are the same placeholders.
        submitExtraData(context, serverId, "无", roleId, "无", "0", "0", "0", "法师");
    }

    /**
     * 进入游戏信息,已废弃,不要用!
     *
     * @deprecated use {@link #enterGame(Context, RoleInfo)} instead.
     */
    @Override
    @Deprecated
    public void logEvent(Context context, String gameRoleId, String gameRoleLevel) {
        // Enters the game with placeholders except for the role id and level. The level must still
        // parse as an integer.
        enterGameExtra(context, "0", "无", gameRoleId, "无", gameRoleLevel, "0", "0", "法师");
    }

    /**
     * 进入游戏信息
     */
    public void enterServer(Context context, String serverId, String roleId, String roleLevel) {
        // Same as logEvent, but with the caller's server id.
        enterGameExtra(context, serverId, "无", roleId, "无", roleLevel, "0", "0", "法师");
    }

    /**
     * 进入游戏信息,已废弃,不要用;
     *
     * @deprecated use {@link #enterGame(Context, RoleInfo)} instead.
     */
    @Deprecated
    public void enterGameExtra(Context context, String gameServerId, String gameServerName, String gameRoleId,
                               String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel) {
        // Adds the fixed default role class and delegates to the nine-argument overload.
        enterGameExtra(context, gameServerId, gameServerName, gameRoleId, gameRoleName, gameRoleLevel,
                gameRoleOtherLevel, gameRoleVipLevel, "法师");
    }

    /**
     * 进入游戏信息,已废弃,不要用;
     *
     * @deprecated use {@link #enterGame(Context, RoleInfo)} instead.
     */
    @Override
    @Deprecated
    public void enterGameExtra(Context context, String gameServerId, String gameServerName, String gameRoleId,
                               String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel,
                               String gameRoleClass) {
        // Parses the three levels the same way as submitExtraData, so non-numeric text throws
        // before enterGame runs.
        int roleLevel = Integer.parseInt(gameRoleLevel);
        int roleOtherLevel = Integer.parseInt(gameRoleOtherLevel);
        int roleVipLevel = Integer.parseInt(gameRoleVipLevel);
        enterGame(context, new RoleInfo(gameServerId, gameServerName, gameRoleId, gameRoleName, roleLevel,
                roleOtherLevel, roleVipLevel, gameRoleClass));
    }

    /**
     * 升级角色信息,已废弃,不要用;
     *
     * @deprecated use {@link #upgradeRole(Context, RoleInfo)} instead.
     */
    @Override
    @Deprecated
    public void setServerInfo(Context context, String server) {
        // Reports an upgrade that carries only the server value. The role id and levels are "0".
        upgradeRoleExtra(context, server, "无", "0", "无", "0", "0", "0", "法师");
    }

    /**
     * 升级角色信息,已废弃,不要用;
     *
     * @deprecated use {@link #upgradeRole(Context, RoleInfo)} instead.
     */
    @Override
    @Deprecated
    public void trackEvent(Context context, String server, String roleId) {
        // Same as setServerInfo, but with a role id.
        upgradeRoleExtra(context, server, "无", roleId, "无", "0", "0", "0", "法师");
    }

    /**
     * 升级角色信息,已废弃,不要用;
     *
     * @deprecated use {@link #upgradeRole(Context, RoleInfo)} instead.
     */
    @Deprecated
    public void upgradeRoleExtra(Context context, String gameServerId, String gameServerName, String gameRoleId,
                                 String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel) {
        // Adds the fixed default role class and delegates to the nine-argument overload.
        upgradeRoleExtra(context, gameServerId, gameServerName, gameRoleId, gameRoleName, gameRoleLevel,
                gameRoleOtherLevel, gameRoleVipLevel, "法师");
    }

    /**
     * 升级角色信息,已废弃,不要用;
     *
     * @deprecated use {@link #upgradeRole(Context, RoleInfo)} instead.
     */
    @Override
    @Deprecated
    public void upgradeRoleExtra(Context context, String gameServerId, String gameServerName, String gameRoleId,
                                 String gameRoleName, String gameRoleLevel, String gameRoleOtherLevel, String gameRoleVipLevel,
                                 String gameRoleClass) {
        // Level parsing has the same rules as submitExtraData. All three strings must be integers.
        int roleLevel = Integer.parseInt(gameRoleLevel);
        int roleOtherLevel = Integer.parseInt(gameRoleOtherLevel);
        int roleVipLevel = Integer.parseInt(gameRoleVipLevel);
        upgradeRole(context, new RoleInfo(gameServerId, gameServerName, gameRoleId, gameRoleName, roleLevel,
                roleOtherLevel, roleVipLevel, gameRoleClass));
    }

    /**
     * Only logs the platform and app id. The ticket is not logged or used.
     */
    @Override
    @Deprecated
    public void submitExtraInfo(Context context, String plat, String appid, String ticket) {
        Logger.i("min77", "submitExtraInfo plat = " + plat + ", appid = " + appid);
    }

    /**
     * Maps gameArea to the server id, gameLevel to the role level and profession to the role
     * class. gold and extra are dropped.
     */
    @Override
    @Deprecated
    public void submitRoleExtraInfo(Context context, String gameArea, String gameLevel, String roleId, String roleName,
                                    String gold, String profession, String extra) {
        submitExtraData(context, gameArea, "无", roleId, roleName, gameLevel, "0", "0", profession);
    }

    /**
     * Uses the same mapping as submitRoleExtraInfo, but reports entering the game.
     */
    @Override
    @Deprecated
    public void enterGameBase(Context context, String gameArea, String gameLevel, String roleId, String roleName,
                              String gold, String profession, String extra) {
        enterGameExtra(context, gameArea, "无", roleId, roleName, gameLevel, "0", "0", profession);
    }

    /**
     * Uses vip as the VIP level and professionId as the role class, and sends level "0".
     * gameUserId and gold are dropped.
     */
    @Override
    @Deprecated
    public void upgradeRoleBase(Context context, String gameArea, String gameUserId, String roleId, String roleName,
                                String gold, String vip, String professionId) {
        upgradeRoleExtra(context, gameArea, "无", roleId, roleName, "0", "0", vip, professionId);
    }

    /**
     * Queries the order only to log the outcome. Nothing is passed back to the caller. userid is
     * not used.
     */
    @Override
    @Deprecated
    public void queryOrder(Context context, String userid, final String orderId) {
        PayManager.getInstance().queryRechargeResult(context, orderId, new RequestResultCallback() {

            @Override
            public void onRequestSuccess(BaseResponse t) {
                Logger.i("min77", "queryOrder paid: " + orderId);
            }

            @Override
            public void onRequestError(int code, String msg) {
                Logger.i("min77", "queryOrder " + orderId + ": " + msg);
            }
        });
    }

    @Override
    public void submitRoleInfo(Context context, RoleInfo roleInfo) {
        // A null role is only logged. Nothing is stored or reported.
        if (roleInfo == null) {
            Logger.e("createRoleEvent roleInfo = null");
            return;
        } else {
            // The role is stored globally before the reports below are sent.
            RoleHolder.setRoleInfo(roleInfo);

            SdkFacade.getInstance().onCreateRole(roleInfo);
            // Roles flagged as coming from H5 skip these reports and timers. Only the store and
            // the facade call apply to them.
            if (!roleInfo.isFromH5()) {
                // 【初始化】结束 创建角色
                EventReporter.getInstance().reportRoleCreate(context, roleInfo.getServerId(), roleInfo.getServerName(),
                        roleInfo.getRoleId(), roleInfo.getRoleName(), String.valueOf(roleInfo.getRoleLevel()),
                        String.valueOf(roleInfo.getRoleOtherLevel()), String.valueOf(roleInfo.getRoleVipLevel()));

                // 登录五分钟以上
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // One of two online reports set up in this block, sent after 5 and 30
                        // minutes. The tasks run on mainHandler even if the player logs out in
                        // between, because nothing in this class removes them.
                        EventReporter.getInstance()
                                .reportRoleOnline(context, roleInfo.getServerId(), roleInfo.getServerName(),
                                        roleInfo.getRoleId(), roleInfo.getRoleName(), "five");
                    }
                }, 5 * 60 * 1000);

                // 登录30分钟以上
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        EventReporter.getInstance()
                                .reportRoleOnline(context, roleInfo.getServerId(), roleInfo.getServerName(),
                                        roleInfo.getRoleId(), roleInfo.getRoleName(), "thirty");
                    }
                }, 30 * 60 * 1000);

                // The per-minute record is kept only when the micro-install check is true. Any
                // failure in that check is caught and printed.
                try {
                    if (LebianChecker.isLebianMicroInstalled(context)) {
                        // 每分钟记录一次在线分钟数，最多记录35分钟
                        TimerManager.getTimer().schedule(new TimerTask() {

                            @Override
                            public void run() {
                                // Each tick writes "minutes:epochMillis" to preferences. For
                                // example, the third tick writes "3:" plus the current time.
                                // scheduleLoginDurationReports reads this value back.
                                minuteCount++;
                                if (minuteCount > 35) {
                                    // The timer is cancelled on the 36th tick, so the last saved
                                    // value has 35 minutes.
                                    TimerManager.getTimer().cancel();
                                } else {
                                    String onlineTimeInfo = minuteCount + ":" + System.currentTimeMillis();
                                    PrefsUtil.saveOnlineTimeInfo(ActivityTracker.getApplication(), onlineTimeInfo);
                                }
                            }
                        }, 1 * 60 * 1000, 1 * 60 * 1000);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        }

    }

    @Override
    public void enterGame(Context context, RoleInfo roleInfo) {
        // Same null handling as submitRoleInfo: the null role is logged and the method returns.
        if (roleInfo == null) {
            Logger.e("createRoleEvent roleInfo = null");
            return;
        } else {
            // Stores the role and informs the facade. Only non-H5 roles also get the server-login
            // event.
            RoleHolder.setRoleInfo(roleInfo);
            SdkFacade.getInstance().onEnterGame(roleInfo);
            if (!roleInfo.isFromH5()) {
                // 【初始化】结束 进入游戏
                EventReporter.getInstance().reportServerLogin(context, roleInfo.getServerId(), roleInfo.getServerName(),
                        roleInfo.getRoleId(), roleInfo.getRoleName(), String.valueOf(roleInfo.getRoleLevel()),
                        String.valueOf(roleInfo.getRoleOtherLevel()), String.valueOf(roleInfo.getRoleVipLevel()));
            }
        }

    }

    @Override
    public void upgradeRole(Context context, RoleInfo roleInfo) {
        if (roleInfo == null) {
            Logger.e("createRoleEvent roleInfo = null");
            return;
        } else {
            // Stores the role, informs the facade and, for non-H5 roles, reports the new level.
            // The steps below then run only for one open platform.
            RoleHolder.setRoleInfo(roleInfo);

            SdkFacade.getInstance().onUpgradeRole(roleInfo);
            if (!roleInfo.isFromH5()) {
                // 【初始化】结束 升级
                EventReporter.getInstance().reportRoleLevel(context, roleInfo.getServerId(), roleInfo.getServerName(),
                        roleInfo.getRoleId(), roleInfo.getRoleName(), String.valueOf(roleInfo.getRoleLevel()),
                        String.valueOf(roleInfo.getRoleOtherLevel()), String.valueOf(roleInfo.getRoleVipLevel()));
            }

            // Only for the matching open platform: the float ball's unread config is refreshed
            // without showing the ball, the live room is resumed one second later on the
            // foreground activity, and online-time reports are resumed from the saved record.
            if ("sswl".equals(ConfigLoader.getOpenPlatform(context))) {
                // 更新app内悬浮窗配置
                UserApiManager.getInstance().fetchUnreadInfo(context, new UnreadInfoCallback() {

                    @Override
                    public void onUnreadInfo(int totalUnreadQty, int jumpStatus, String jumpType, String jumpId, String describe,
                                            String bubbleId) {
                        // Errors are ignored, so the float ball keeps its previous config.
                        FloatBallManager.getInstance().applyConfig(totalUnreadQty, jumpStatus, jumpType, jumpId, describe,
                                bubbleId);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        //noop
                    }
                });
                // Skipped when initApplication never ran and mainHandler is still null.
                if (mainHandler != null) {// 显示直播悬浮窗
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            final Activity act = ActivityTracker.getCurrentActivity();
                            if (act != null) {
                                LiveRoomManager.getInstance().onActivityResume(act);
                            }
                        }
                    }, 1000);
                }

                // This resume step runs only from upgradeRole, and only under the platform check
                // above.
                scheduleLoginDurationReports(context, roleInfo);
            }
        }
    }

    /**
     * 根据上次记录的在线分钟数，补报登录时长事件
     */
    private void scheduleLoginDurationReports(final Context context, final RoleInfo roleInfo) {
        // Any parse failure from a malformed saved value is caught by the Throwable handler and
        // only printed, so no reports are scheduled in that case.
        try {
            // This uses the standard-install check, while the timer that writes the record uses
            // the micro-install check.
            if (LebianChecker.isLebianStandardInstalled(context)) {
                String onlineTimeInfo = PrefsUtil.getOnlineTimeInfo(ActivityTracker.getApplication());
                if (!TextUtils.isEmpty(onlineTimeInfo)) {
                    // Expects exactly two parts, "minutes:epochMillis". Any other shape is skipped
                    // without scheduling.
                    String[] split = onlineTimeInfo.split(":");
                    if (split.length == 2) {
                        int minute = Integer.parseInt(split[0]);
                        long timeMills = Long.parseLong(split[1]);
                        // The record counts only if it is no more than ten minutes old. An older
                        // record is treated as a finished session.
                        if (System.currentTimeMillis() - timeMills <= 10 * 60 * 1000) {
                            // Delays cover only the remaining minutes. With minute 3, "five" fires
                            // after 2 minutes and "thirty" after 27. With minute 12 only "thirty"
                            // fires, after 18 minutes. With 30 or more, nothing is scheduled.
                            if (minute < 5) {
                                mainHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        EventReporter.getInstance()
                                                .reportRoleOnline(context, roleInfo.getServerId(), roleInfo.getServerName(),
                                                        roleInfo.getRoleId(), roleInfo.getRoleName(), "five");
                                    }
                                }, (5 - minute) * 60 * 1000);

                                mainHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        EventReporter.getInstance()
                                                .reportRoleOnline(context, roleInfo.getServerId(), roleInfo.getServerName(),
                                                        roleInfo.getRoleId(), roleInfo.getRoleName(), "thirty");
                                    }
                                }, (30 - minute) * 60 * 1000);
                            } else if (minute < 30) {
                                // Only the 30-minute report is left, delayed by the minutes still
                                // missing.
                                mainHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        EventReporter.getInstance()
                                                .reportRoleOnline(context, roleInfo.getServerId(), roleInfo.getServerName(),
                                                        roleInfo.getRoleId(), roleInfo.getRoleName(), "thirty");
                                    }
                                }, (30 - minute) * 60 * 1000);
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Launch creation is passed to the facade. The other empty hooks below do nothing.
        SdkFacade.getInstance().onLaunchCreate(activity);
    }

    @Override
    public void onPostCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // The facade is notified first, and then a permission request left pending by a settings
        // trip is retried.
        SdkFacade.getInstance().onResume(activity);
        if (pendingActivity != null && pendingActivity.get() != null) {
            String pendingClassName = pendingActivity.get().getComponentName().getClassName();
            // Compares class names rather than instances, so a recreated instance of the same
            // activity still matches. The reference is cleared after one retry.
            if (!TextUtils.isEmpty(pendingClassName) && pendingClassName.equals(activity.getComponentName().getClassName())) {
                requestPermissions(activity);
                pendingActivity = null;
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        // Activity results go only to the float ball manager, which gets the request code, result
        // code and data.
        FloatBallManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause(Activity activity) {
        // Pause is passed to the facade. Stop and destroy do nothing here.
        SdkFacade.getInstance().onPause(activity);
    }


    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    public ActivityTracker getLifecycleCallbacks() {
        // Returns null until initApplication has run.
        return lifecycleCallbacks;
    }

}
