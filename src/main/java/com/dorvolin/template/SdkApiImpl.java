/*
 * Bridges a game's calls to one channel implementation of IChannelSdk, picked at runtime from a
 * detected channel id and built by reflection, and for channel ids above 1 adds an official
 * IChannelSdk unless the saved status is "0". Calls must come in order: attachBaseContext or
 * initApplication builds the channel SDK, initApplication must finish before init or login, and
 * init should succeed before login. Channel results come back through ApiCallbackImpl, which
 * chains official-then-channel init, turns non-final logins into a server login and passes events
 * to the static game callback. In official mode, pay first creates a server order and then opens a
 * web pay screen or hands the order to the channel SDK; lifecycle calls go to the channel SDK and
 * then to a distinct official SDK.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.api.ApiClient;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.response.OnlineStatusResponse;
import com.dorvolin.sdk.response.RechargeOrderResponse;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.template.api.ChannelCallback;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.PayResult;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.channel.ChannelClassNames;
import com.dorvolin.template.channel.PayConstants;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.template.helper.ChannelDetector;
import com.dorvolin.template.helper.ProcessUtil;
import com.dorvolin.template.helper.ReflectUtil;
import com.dorvolin.template.helper.SessionStore;
import com.dorvolin.template.helper.ToastUtil;
import com.dorvolin.template.services.AntiAddictionService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the process-wide routing state. channelId, useOfficialSdk and apiCallback are static, so
 * every instance sees the values written by the latest initApplication or init.
 */
class SdkApiImpl extends SSWLSdkApi {
    /**
     * Non-null only after initOfficialSdk succeeds in building it. Each forwarding method skips it
     * when it is null or is the same object as channelSdk.
     */
    private IChannelSdk officialSdk;
    /**
     * Built once by initChannelSdk. Most public methods log and return early while it is null, so
     * a failed reflective load turns them into no-ops.
     */
    private IChannelSdk channelSdk;
    /**
     * Zero until detection runs. Values above 1 switch on the official branches in
     * initApplication, init and pay, and initOfficialSdk may lower it to 1 to switch them off.
     */
    private static int channelId;
    /**
     * True when the official SDK is meant to be used. pay and the online-status query in init test
     * this flag, not whether officialSdk is non-null.
     */
    private static boolean useOfficialSdk = false;
    /**
     * Bound to the main looper, so channel login, logout and pay, the debounce resets and the
     * delayed order notifications all run on the main thread, whatever thread called in.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set as the last step of initApplication, and only when a channel SDK was built. init and
     * login throw a RuntimeException while it is false.
     */
    private volatile boolean applicationInited = false;
    /**
     * Written from ApiCallbackImpl and read by init and login. Declaring it volatile makes a write
     * on one thread visible to later reads on another.
     */
    private volatile boolean sdkInited = false;
    /**
     * Replaced by every init call. Every ApiCallbackImpl method passes its event here without a
     * null check, so init must have stored a callback before any channel event arrives.
     */
    private static ISSWLCallback apiCallback;
    /**
     * Registered only when the Instrumentation swap fails. It is kept so a repeated
     * initApplication can unregister the old tracker before adding a new one.
     */
    private ActivityLifecycleTracker lifecycleTracker;

    /**
     * Debounce flag for login. It goes false when a login is accepted and is set back to true by a
     * main-looper task 2000 ms later.
     */
    private boolean loginReady = true;
    /**
     * Same 2000 ms debounce as loginReady, applied to pay.
     */
    private boolean payReady = true;

    protected SdkApiImpl() {

    }

    @Override
    public void attachBaseContext(Context context) {
        Logger.warn("\n\n=======================   attachBaseContext  =================================");
        // May run before initApplication. The guard inside initChannelSdk makes the later call in
        // initApplication reuse the instance built here.
        initChannelSdk(context);
        if (channelSdk == null) {
            Logger.error("attachBaseContext mChannelSdk == null");
            return;
        }
        // Only the channel SDK gets this call, because officialSdk is created later, in
        // initApplication.
        channelSdk.attachBaseContext(context);
    }

    @Override
    public void initApplication(Application application) {
        // Sets up activity tracking, builds both SDKs and passes the Application to them. It must
        // complete, with a channel SDK found, before init or login is allowed.
        Logger.warn("\n\n=======================   Application:" + application.getApplicationInfo().className
                + " onCreate =================================");
        // Activity tracking is installed only in the main process; other processes still go on to
        // build and initialise the SDKs below.
        if (ProcessUtil.isMainProcess(application)) {
            // The Instrumentation swap is tried first. The lifecycle-callback tracker is used only
            // when hookInstrumentation returns false.
            boolean trackResult = hookInstrumentation();
            if (!trackResult) {
                if (lifecycleTracker != null) {
                    // Removes the tracker a previous initApplication registered, so two trackers
                    // are not active at once.
                    application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
                }
                lifecycleTracker = new ActivityLifecycleTracker();
                application.registerActivityLifecycleCallbacks(lifecycleTracker);
            }
        }
        // Does nothing new if attachBaseContext already built the channel SDK and a non-zero
        // channel id was found.
        initChannelSdk(application);
        if (channelSdk == null) {
            Logger.error("initApplication mChannelSdk == null");
            return;
        }
        if (channelId > 1) {
            // Runs before channelSdk.initApplication, so the official SDK gets the Application
            // first. Afterwards channelId may have been changed to 1.
            initOfficialSdk(application);
        }
        channelSdk.initApplication(application);
        // Left false when the early return above is taken. In that case init throws.
        applicationInited = true;
    }

    /**
     * Detects the channel, maps the id to a class name and instantiates that class by reflection.
     * Each listed reflection failure is logged and leaves channelSdk null for the callers to
     * check.
     */
    private void initChannelSdk(Context context) {
        String className = "";
        try {
            //防止被初始化多次
            if (channelSdk == null || channelId == 0) {
                channelId = ChannelDetector.detectChannel(context);
                Logger.debug("渠道id：" + channelId);

                className = ChannelClassNames.getClassName(channelId);
                // For channel 1, a non-empty "lebianYun" config value selects the class name for
                // id 13. channelId itself stays 1.
                if (channelId == 1) {
                    String lebianYun = ChannelDetector.getConfigValue(context, "lebianYun");
                    if (!TextUtils.isEmpty(lebianYun)) {
                        className = ChannelClassNames.getClassName(13);
                    }
                }

                Class<?> channelSdkClass = Class.forName(className);
                // getConstructor finds only a public no-argument constructor, so the channel class
                // must declare one, or NoSuchMethodException is logged.
                Constructor<?> constructor = channelSdkClass.getConstructor();
                // A class that does not implement IChannelSdk throws ClassCastException here,
                // which none of the catch clauses below handles.
                channelSdk = (IChannelSdk) constructor.newInstance();
            }

        } catch (ClassNotFoundException e) {
            Logger.error("找不到渠道类：" + className);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Logger.error("找不到构造方法");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.error("非法访问");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Logger.error("实例化异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger.error("调用目标异常");
            e.printStackTrace();
        }
    }

    /**
     * Replaces the Instrumentation held by the current ActivityThread with an
     * ActivityTrackInstrumentation that wraps the original. It returns true only after the field
     * has been set; any Throwable on the way is printed and gives false.
     */
    private boolean hookInstrumentation() {
        try {
            Class<?> activityThreadCls = Class.forName("android.app.ActivityThread");

            //currentActivityThread
            Method currentActivityThreadMethod = ReflectUtil.findMethod(activityThreadCls, "currentActivityThread", (Class<?>[]) null);
            // currentActivityThread is static, so it is invoked with a null receiver and no
            // arguments.
            Object currentActivityThreadObj = currentActivityThreadMethod.invoke(null, (Object[]) null);

            //mInstrumentation
            Field mInstrumentationField = ReflectUtil.findField(activityThreadCls, "mInstrumentation");
            Object mInstrumentationObj = mInstrumentationField.get(currentActivityThreadObj);

            //switch mInstrumentation
            ActivityTrackInstrumentation trackInstrumentation = new ActivityTrackInstrumentation((Instrumentation) mInstrumentationObj);
            // From here on, the ActivityThread's mInstrumentation field holds the wrapper instead
            // of the original object.
            mInstrumentationField.set(currentActivityThreadObj, trackInstrumentation);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the status kept in SessionStore to decide the official mode. "0" turns it off and
     * forces channelId to 1. Any other value, including null on a first run, builds the official
     * SDK and passes it the Application.
     */
    private void initOfficialSdk(Application application) {
        try {
            String status = SessionStore.getStatus(application);
            // Example: a saved status of "0" gives useOfficialSdk = false and channelId = 1. After
            // that, the channelId > 1 tests in init and pay both fail, and only the channel SDK is
            // used.
            if ("0".equals(status)) {
                useOfficialSdk = false;
                channelId = 1;
            } else {
                // This is set before the reflective load. If the load then fails, officialSdk
                // stays null: init falls back to the channel SDK alone, while pay and the
                // online-status query still take the official branch.
                useOfficialSdk = true;
                String className = ChannelClassNames.getClassName(1);
                Class<?> officialSdkClass = Class.forName(className);
                Constructor<?> constructor = officialSdkClass.getConstructor();
                this.officialSdk = (IChannelSdk) constructor.newInstance();
                // Runs before the caller passes the Application to channelSdk.
                this.officialSdk.initApplication(application);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void init(final Activity activity, ISSWLCallback sswlCallback) {
        // A second init after success (a game activity started again in the same process) is not
        // run again: the new callback takes over and hears init success at once. sdkInited is set
        // only by the onInitSuccess callback and reset by onInitFail, so a failed init can be retried.
        if (sdkInited) {
            Logger.warn("已初始化，无需再初始化");
            // The new callback is stored before it is told, so later events from the existing
            // ApiCallbackImpl instances go to it.
            apiCallback = sswlCallback;
            sswlCallback.onInitSuccess();
            return;
        }
        // Recorded before the initApplication check, so it is set even when this call then throws.
        ActivityLifecycleTracker.targetComponent = activity.getComponentName();
        // A missing initApplication is treated as a programming error and raises an exception
        // instead of a callback.
        if (!applicationInited) {
            throw new RuntimeException("请在Application onCreate方法调用SSWLSdkApi.getInstance().initApplication(this)初始化");
        }
        Logger.warn("\n\n=======================  初始化 Activity：" + activity.getComponentName().getClassName() + ", 进程 =  " + ProcessUtil.getCurrentProcessName(activity) + "   =================================");
        // Stored before the channel SDK check, so it replaces the previous callback even when init
        // then returns early.
        apiCallback = sswlCallback;
        if (channelSdk == null) {
            Logger.error("mChannelSdk == null");
            return;
        }
        // Returning here means neither SDK is asked to init and sdkInited stays false.
        if (apiCallback == null) {
            Logger.error("sSSWLCallback == null");
            return;
        }
        // With an official SDK, only the official init starts here. Its success callback, built
        // with isOfficialSdk true, calls initChannel, so the channel SDK initialises afterwards
        // and its own success is the one reported to the game.
        if (channelId > 1 && officialSdk != null) {
            officialSdk.init(activity, new ApiCallbackImpl(activity, true));
        } else {
            initChannel(activity);
        }
        if (channelId > 1 && useOfficialSdk) {
            // Saves the server's online flag through SessionStore. initOfficialSdk chooses the
            // mode from SessionStore.getStatus, where "0" turns the official path off.
            ApiClient.getInstance().queryOnlineStatus(activity, new RequestResultCallback() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    OnlineStatusResponse onlineStatusResponse = (OnlineStatusResponse) response;
                    SessionStore.saveStatus(activity, onlineStatusResponse.getIsOnline());
                }

                @Override
                public void onRequestError(int code, String msg) {

                }
            });
        }
        // Retries order notifications that earlier runs could not confirm, 2000 ms apart on the
        // main looper, so the thread that called init is not blocked while they wait.
        try {
            String[] orderSns = SessionStore.getNotifyOrders(activity);
            if (orderSns != null && orderSns.length > 0) {
                // Example: three stored order numbers are sent at 0 ms, 2000 ms and 4000 ms after
                // this loop runs.
                for (int i = 0; i < orderSns.length; i++) {
                    final String orderSn = orderSns[i];
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyOrderResult(activity, orderSn);
                        }
                    }, i * 2000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    /**
     * Starts the channel SDK's init with a callback that reports init success straight to the
     * game. It is reached directly from init, or from the official SDK's init success.
     */
    private void initChannel(Activity activity) {
        channelSdk.init(activity, new ApiCallbackImpl(activity, false));
    }

    /**
     * Stores the order number as pending before asking the server to confirm it, and removes it
     * only on success. An order whose confirmation fails or never returns is retried by the next
     * init.
     */
    private void notifyOrderResult(final Activity activity, final String orderSn) {
        SessionStore.addNotifyOrder(activity, orderSn);
        ApiClient.getInstance().notifyOrder(activity, orderSn, new RequestResultCallback() {
            @Override
            public void onRequestSuccess(BaseResponse response) {
                SessionStore.removeNotifyOrder(activity, orderSn);
            }

            @Override
            public void onRequestError(int code, String msg) {

            }
        });
    }

    @Override
    public void login(final Activity activity) {
        Logger.warn("\n\n=======================   登录:" + activity.getComponentName().getClassName() + " ，进程：" + ProcessUtil.getCurrentProcessName(activity) + "   =================================");
        // A missing initApplication throws here. A missing init only shows a toast, and login goes
        // ahead anyway.
        if (!applicationInited) {
            throw new RuntimeException("尚未初始化，请在Application onCreate方法调用SSWLSdkApi.getInstance().initApplication(this)初始化");
        }
        // Any Throwable from showing the toast is printed, and the login carries on.
        try {
            if (!sdkInited) {
                ToastUtil.showToast(activity, "尚未初始化，请在游戏运行的activity onCreate方法中调用SSWLSdkApi.getInstance().init()初始化");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (channelSdk == null) {
            Logger.error("mChannelSdk == null");
            return;
        }
        // Example: a call accepted at 0 ms blocks a call at 1500 ms. A call at 2100 ms is accepted
        // once the reset task has run on the main looper.
        if (!loginReady) {
            Logger.warn("点击登录太频繁，忽略...");
            return;
        }

        loginReady = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginReady = true;
            }
        }, 2000);

        // The channel login runs on the main looper. Its result returns through the
        // ApiCallbackImpl passed to that SDK's init.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                channelSdk.login(activity);
            }
        });
    }

    @Override
    public void logout(final Activity activity) {
        Logger.warn("\n\n=======================  " + activity.getComponentName().getClassName() + " 登出   =================================");
        if (channelSdk == null) {
            Logger.error("mChannelSdk == null");
            return;
        }
        // Logout has no debounce and no init check. The outcome is reported through
        // ApiCallbackImpl.onLogout.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                channelSdk.logout(activity);
            }
        });
    }

    @Override
    public void pay(final Activity activity, final PayParam payParam) {
        Logger.warn("\n\n=======================   " + activity.getComponentName().getClassName() + " 支付   =================================");
        Logger.debug("\n\npayParam = " + payParam.toString());
        if (channelSdk == null) {
            Logger.error("mChannelSdk == null");
            return;
        }
        if (!payReady) {
            Logger.warn("点击支付太频繁，忽略...");
            return;
        }
        payReady = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                payReady = true;
            }
        }, 2000);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Tests useOfficialSdk, not officialSdk, so this branch runs even when the
                // official SDK object was not built.
                if (channelId > 1 && useOfficialSdk) {
                    // The amount is price × count / 100 as a double string. For example, price 600
                    // with count 2 gives "12.0". The same formula is repeated for the "money"
                    // extra below, so both must change together.
                    String money = String.valueOf(payParam.getPrice() * payParam.getCount() / 100d);
                    // The channel SDK supplies the extra parameters for the server order. A second
                    // OrderParam is built later if the channel pays.
                    Map<String, String> extraParam = channelSdk.createOrderParam(payParam).getExtraParam();
                    ApiClient.getInstance().createOrder(activity, extraParam,
                            money,
                            payParam.getServerID(),
                            payParam.getCpOrderId(),
                            payParam.getProductId(),
                            payParam.getProductName(),
                            payParam.getProductDesc(),
                            payParam.getRoleID(),
                            payParam.getRoleName(),
                            String.valueOf(payParam.getRoleLevel()),
                            payParam.getExtend(),
                            new RequestResultCallback() {
                                @Override
                                public void onRequestSuccess(BaseResponse response) {
                                    RechargeOrderResponse rechargeOrderResponse = (RechargeOrderResponse) response;
                                    String sswlOrderSn = rechargeOrderResponse.getOrderSn();
                                    String url = rechargeOrderResponse.getOrderPayload();
                                    // A non-empty payload is used as a web page URL and opens
                                    // PayActivity with the order and role details. An empty or
                                    // null payload sends the server order number and the raw
                                    // response data to the channel SDK instead.
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent intent = new Intent(activity, PayActivity.class);
                                        intent.putExtra("order_sn", sswlOrderSn);
                                        intent.putExtra("game_role_id", payParam.getRoleID());
                                        intent.putExtra("game_role_name", payParam.getRoleName());
                                        intent.putExtra("game_role_level", payParam.getRoleLevel());
                                        intent.putExtra("cp_trade_sn", payParam.getCpOrderId());
                                        intent.putExtra("money", String.valueOf(payParam.getPrice() * payParam.getCount() / 100d));
                                        intent.putExtra("extinfo", payParam.getExtend());
                                        intent.putExtra("goods_id", payParam.getProductId());
                                        intent.putExtra("goods_name", payParam.getProductName());
                                        intent.putExtra("goods_desc", payParam.getProductDesc());
                                        intent.putExtra("server", payParam.getServerID());
                                        intent.putExtra("h5_url", url);
                                        activity.startActivity(intent);
                                    } else {
                                        // A fresh OrderParam from the channel SDK, filled with the
                                        // server order number and response data that the channel
                                        // SDK needs to pay against that order.
                                        OrderParam orderParam = channelSdk.createOrderParam(payParam);
                                        orderParam.setSswlOrderId(sswlOrderSn);
                                        orderParam.setExtraResult(response.getData().toString());
                                        channelSdk.pay(activity, orderParam);
                                    }
                                }

                                @Override
                                public void onRequestError(int code, String msg) {
                                    // Only PayConstants.ERROR_CODE shows the re-login dialog. For
                                    // any other error code this method gives the game no pay
                                    // callback.
                                    if (code == PayConstants.ERROR_CODE) {
                                        new AlertDialog.Builder(activity)
                                                .setTitle("温馨提示")
                                                .setMessage("您的登录信息过期，请重新登录之后再进行充值")
                                                .setNegativeButton("暂不充值", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Requests a channel logout. The game learns of it
                                                        // through onLogout, and can then log in again.
                                                        channelSdk.logout(activity);
                                                    }
                                                }).show();
                                    }
                                }
                            });
                } else {
                    // Without the official path, no server order is created here.
                    OrderParam orderParam = channelSdk.createOrderParam(payParam);
                    channelSdk.pay(activity, orderParam);
                }
            }
        });
    }

    @Override
    public void uploadUserData(Activity activity, final RoleParam roleParam) {
        Logger.warn("\n\n=======================   " + activity.getComponentName().getClassName() + " 上传用户数据   =================================");
        Logger.debug("角色数据：" + roleParam.toString());
        if (channelSdk == null) {
            Logger.error("mChannelSdk == null");
            return;
        }

        // The role data goes to the channel SDK, then to a distinct official SDK, and is then
        // stored in SessionStore.
        channelSdk.uploadUserData(activity, roleParam);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.uploadUserData(activity, roleParam);
        }
        SessionStore.setRoleParam(activity, roleParam);
    }

    @Override
    public boolean exit(Activity activity) {
        Logger.warn("\n\n=======================   " + activity.getComponentName().getClassName() + " 退出   =================================");
        if (channelSdk == null) {
            Logger.error("mChannelSdk == null");
            return false;
        }

        // A call off the main thread is only logged. The channel SDK's exit still runs on the
        // calling thread, and its answer is returned.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger.error("请确认是否在Android主线程调用exit方法,当前是： " + Looper.myLooper());
        }
        return channelSdk.exit(activity);
    }

    /**
     * 以下生命周期立即回调，不需要放在主线程
     */

    @Override
    public void onStop(Activity activity) {
        // Forwards to the channel SDK first, then to the official SDK when it exists and is a
        // distinct object. Every lifecycle and launch-activity method below repeats this order and
        // the same null guard.
        if (channelSdk == null) {
            Logger.error("onStop mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onStop   =================================");
        channelSdk.onStop(activity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (channelSdk == null) {
            Logger.error("onDestroy mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onDestroy   =================================");
        channelSdk.onDestroy(activity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onDestroy(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (channelSdk == null) {
            Logger.error("onResume mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onResume   =================================");
        channelSdk.onResume(activity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (channelSdk == null) {
            Logger.error("onPause mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onPause   =================================");
        channelSdk.onPause(activity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (channelSdk == null) {
            Logger.error("onStart mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onStart   =================================");
        channelSdk.onStart(activity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (channelSdk == null) {
            Logger.error("onRestart mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onRestart   =================================");
        channelSdk.onRestart(activity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onRestart(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (channelSdk == null) {
            Logger.error("onNewIntent mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onNewIntent    =================================");
        channelSdk.onNewIntent(activity, intent);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onLaunchCreate(Activity launchActivity) {
        if (channelSdk == null) {
            Logger.error("onLaunchCreate mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   lauchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchCreate   =================================");
        channelSdk.onLaunchCreate(launchActivity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onLaunchCreate(launchActivity);
        }
    }

    @Override
    public void onLaunchStart(Activity launchActivity) {
        if (channelSdk == null) {
            Logger.error("onLaunchStart mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   lauchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchStart   =================================");
        channelSdk.onLaunchStart(launchActivity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onLaunchStart(launchActivity);
        }
    }

    @Override
    public void onLaunchResume(Activity launchActivity) {
        if (channelSdk == null) {
            Logger.error("onLaunchResume mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   lauchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchResume   =================================");
        channelSdk.onLaunchResume(launchActivity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onLaunchResume(launchActivity);
        }
    }

    @Override
    public void onLaunchPause(Activity launchActivity) {
        if (channelSdk == null) {
            Logger.error("onLaunchPause mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   lauchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchPause   =================================");
        channelSdk.onLaunchPause(launchActivity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onLaunchPause(launchActivity);
        }
    }

    @Override
    public void onLaunchStop(Activity launchActivity) {
        if (channelSdk == null) {
            Logger.error("onLaunchStop mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   lauchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchStop   =================================");
        channelSdk.onLaunchStop(launchActivity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onLaunchStop(launchActivity);
        }
    }

    @Override
    public void onLaunchDestroy(Activity launchActivity) {
        if (channelSdk == null) {
            Logger.error("onLaunchDestroy mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   lauchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchDestroy   =================================");
        channelSdk.onLaunchDestroy(launchActivity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onLaunchDestroy(launchActivity);
        }
    }

    @Override
    public void onLaunchRestart(Activity launchActivity) {
        if (channelSdk == null) {
            Logger.error("onLaunchRestart mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   lauchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchRestart   =================================");
        channelSdk.onLaunchRestart(launchActivity);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onLaunchRestart(launchActivity);
        }
    }

    @Override
    public void onLaunchNewIntent(Activity launchActivity, Intent intent) {
        if (channelSdk == null) {
            Logger.error("onLaunchNewIntent mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   launchActivity " + launchActivity.getComponentName().getClassName() + " onLaunchNewIntent   =================================");
        channelSdk.onLaunchNewIntent(launchActivity, intent);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onNewIntent(launchActivity, intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (channelSdk == null) {
            Logger.error("onActivityResult mChannelSdk == null");
            return;
        }
        Logger.warn("\n\n=======================   activity " + activity.getComponentName().getClassName() + " onActivityResult   =================================");
        channelSdk.onActivityResult(activity, requestCode, resultCode, data);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.w("permtrace", "\n\n=======================   activity " + activity.getComponentName().getClassName() + " onRequestPermissionsResult " + " requestCode = " + requestCode + " =================================");
        Log.w("permtrace", "\n\n=======================   进程 =  " + ProcessUtil.getCurrentProcessName(activity) + " =================================");
        Log.w("permtrace", "\n\n=======================   permissions.length =  " + permissions.length + " =================================");
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                Log.w("permtrace", "permission = " + permissions[i] + " , grantResult = " + grantResults[i]);
            }
        }
        channelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (officialSdk != null && officialSdk != channelSdk) {
            officialSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * One instance is created per SDK init and bound to the activity given to init. isOfficialSdk
     * marks the official SDK's instance, whose init success starts the channel init instead of
     * telling the game.
     */
    private class ApiCallbackImpl implements ChannelCallback {
        private boolean isOfficialSdk;
        private Activity activity;

        public ApiCallbackImpl(Activity activity, boolean isOfficialSdk) {
            this.activity = activity;
            this.isOfficialSdk = isOfficialSdk;
        }

        @Override
        public void onInitSuccess() {
            Logger.debug("SSWLSdkApiImpl onInitSuccess: isOfficalSdk = " + isOfficialSdk);
            // Set on the official SDK's success too, so sdkInited is already true while the
            // channel init that follows is still running.
            sdkInited = true;
            if (isOfficialSdk) {
                initChannel(activity);
            } else {
                apiCallback.onInitSuccess();
            }
        }

        @Override
        public void onInitFail(String msg) {
            Logger.error("SSWLSdkApiImpl onInitFail:" + msg);
            // A failure from either SDK clears the flag, so the next init runs in full again, and
            // is reported to the game.
            sdkInited = false;
            apiCallback.onInitFail(msg);
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult channelLoginResult) {
            Logger.debug("SSWLSdkApiImpl onLoginSuccess:" + channelLoginResult.toString());
            // A final result already carries the session fields in its channel data. A non-final
            // result is first sent to the server login, whose response supplies those fields.
            if (channelLoginResult.isFinalResult()) {
                TreeMap<String, String> userData = channelLoginResult.getChannelData();
                String authCode = userData.get("code");
                String token = userData.get("token");
                String userId = userData.get("userId");
                String h5GameUrl = userData.get("gameUrl");
                // Stays -1 when the field is missing or not a number, because Integer.parseInt
                // throws NumberFormatException on both null and non-numeric input.
                int underage = -1;
                try {
                    underage = Integer.parseInt(userData.get("underage"));
                } catch (Throwable e) {
                    Logger.error("未成年字段：" + e.getMessage());
                }
                int age = -1;
                try {
                    age = Integer.parseInt(userData.get("age"));
                } catch (Throwable e) {
                    Logger.error("年龄字段：" + e.getMessage());
                }
                // 可玩游戏时长：为正数时启动防沉迷计时服务
                try {
                    // A missing or non-numeric limit skips the service without stopping the login.
                    // On this path the game still gets onLoginSuccess.
                    startAntiAddiction(activity, isOfficialSdk, Integer.parseInt(userData.get("limitTotalPlayTime")), userId, underage);
                } catch (NumberFormatException e) {
                    Logger.error("可玩游戏时长：" + e.getMessage());
                }
                String userName = channelLoginResult.getUserName();
                apiCallback.onLoginSuccess(new LoginResult(token, authCode, userId, userName, h5GameUrl, underage, age));
            } else {
                // The server login path does not start the anti-addiction service. On a server
                // error the channel logout is requested, and the game is not sent onLoginFail.
                ApiClient.getInstance().login(activity, channelLoginResult.getChannelData(), new RequestResultCallback() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        LoginResponse loginResponse = (LoginResponse) response;
                        apiCallback.onLoginSuccess(
                                new LoginResult(loginResponse.getToken(),
                                        loginResponse.getAuthCode(),
                                        loginResponse.getUserId(),
                                        loginResponse.getUserName(),
                                        loginResponse.getH5GameUrl(),
                                        loginResponse.getUnderage(),
                                        loginResponse.getAge()));
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        channelSdk.logout(activity);
                    }
                });
            }
        }


        @Override
        public void onLoginFail(String msg) {
            Logger.error("onLoginFail onLoginFail:" + msg);
            // The game hears of the failure before the status notice below is sent.
            apiCallback.onLoginFail(msg);
            // The string "404" as a failure message also triggers an app status notice after the game
            // has been told about the failure.
            if (!TextUtils.isEmpty(msg) && "404".equals(msg)) {
                ApiClient.getInstance().notifyAppStatus(activity, null);
            }
        }

        @Override
        public void onLogout(boolean result) {
            Logger.debug("SSWLSdkApiImpl onLogout");
            try {
                // Stops any play-time service started at login before the game hears of the
                // logout. A failure to stop it is printed and does not block the callback.
                Intent serviceIntent = new Intent(activity, AntiAddictionService.class);
                activity.stopService(serviceIntent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            apiCallback.onLogout(result);
        }

        @Override
        public void onChannelExit() {
            Logger.debug("SSWLSdkApiImpl onChannelExit");
            // Exit events are passed on unchanged, with no other state change.
            apiCallback.onChannelExit();
        }

        @Override
        public void onGameExit() {
            Logger.debug("SSWLSdkApiImpl onGameExit");
            apiCallback.onGameExit();
        }

        @Override
        public void onPaySuccess(final PayResult payResult) {
            Logger.debug("SSWLSdkApiImpl onPaySuccess");
            Activity resumedActivity = null;
            // When the activity this callback was built with is gone or finishing, the tracked
            // activity most likely in front (neither finishing nor destroyed) is used instead.
            if (activity == null || activity.isFinishing()) {
                resumedActivity = ActivityLifecycleTracker.getCurrentActivity();
            } else {
                resumedActivity = activity;
            }
            // With no usable activity the game is told success at once, and no order notification
            // or result query is made.
            if (resumedActivity == null || resumedActivity.isFinishing()) {
                apiCallback.onPaySuccess();
                Logger.error(" Activity = null");
                return;
            }
            // A null result counts as a plain success, with no server calls.
            if (payResult == null) {
                apiCallback.onPaySuccess();
            } else if (payResult.isNeedQueryResult()) {
                // Example: with both flags set, the order is stored and sent for confirmation, and
                // the game hears success or failure only from the result query.
                if (payResult.isNeedNotifyResult()) {
                    notifyOrderResult(resumedActivity, payResult.getOrderSn());
                }
                ApiClient.getInstance().queryRechargeResult(resumedActivity, payResult.getOrderSn(), new RequestResultCallback() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        apiCallback.onPaySuccess();
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                        apiCallback.onPayFail(msg);
                    }
                });
            } else {
                // Without a query, the optional notification is started and success is reported at
                // once, without waiting for the server.
                if (payResult.isNeedNotifyResult()) {
                    notifyOrderResult(resumedActivity, payResult.getOrderSn());
                }
                apiCallback.onPaySuccess();
            }
        }

        @Override
        public void onPayFail(String msg) {
            Logger.debug("SSWLSdkApiImpl onPayFail:" + msg);
            // Passed to the game unchanged. The order is not stored for notification.
            apiCallback.onPayFail(msg);
        }
    }

    /**
     * Starts AntiAddictionService with the user id and play-time limit when the limit is positive.
     * Example: a limit of 0 or -5 only logs, and no service is started.
     */
    private void startAntiAddiction(Activity activity, boolean isOfficial, int limitTotalPlayTime, String uid, int underage) {
        Logger.info("playTime", "年龄：" + underage);
        if (limitTotalPlayTime > 0) {
            Intent serviceIntent = new Intent(activity, AntiAddictionService.class);
            serviceIntent.putExtra("uid", uid);
            serviceIntent.putExtra("limit_total_play_time", limitTotalPlayTime);
            activity.startService(serviceIntent);
        } else {
            Logger.info("playTime", "已成年或者未知年龄");
        }
    }
}
