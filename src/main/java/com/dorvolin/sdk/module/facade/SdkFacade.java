/*
 * Forwards app lifecycle and game events to several ad and analytics reporters. init must be
 * called first with the Application, because onExit, onPurchase, onLogin, onCreateRole and
 * onUpgradeRole pass the stored application to reporters. The last pay order, role and login data
 * are kept, so a call with null reuses the previous value. onLogin, onCreateRole and onUpgradeRole
 * therefore need a non-null argument at least once first. onResume tells the launcher activity
 * apart from the others and routes each to different reporters.
 */
package com.dorvolin.sdk.module.facade;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvolin.sdk.model.RoleInfo;
import com.dorvolin.sdk.module.data.LoginResultData;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.platform.BaiduStatManager;
import com.dorvolin.sdk.platform.GdtReporter;
import com.dorvolin.sdk.platform.KwaiReporter;
import com.dorvolin.sdk.platform.YunGameManager;
import com.dorvolin.sdk.thirdparty.TodayTopSdk;
import com.dorvolin.sdk.thirdparty.UcSdk;
import com.dorvolin.sdk.util.PrefsUtil;

/**
 * 管理SDK接入的各个平台上报类。
 * 类似一个门面
 */
public class SdkFacade {

    private static volatile SdkFacade instance;
    private Application application;

    /**
     * Last order passed to onPurchase or setPayOrder; getPayOrder creates an empty one on demand.
     */
    private PayOrderInfo payOrder;
    private RoleInfo roleInfo;
    private LoginResultData loginInfo;
    /**
     * Last non-null data given to onLogin and read by every reporter call there.
     */
    private LoginResultData loginCallbackInfo;

    private SdkFacade() {
    }

    /**
     * Same double-checked singleton as the other facades; instance is volatile so the published
     * object is fully built.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化接入
     */
    public void init(Application application) {
        // The application is kept for reporters that need a context outside any Activity, e.g.
        // onExit and onPurchase.
        this.application = application;
        GdtReporter.init(application);
        UcSdk.init(application);
        YunGameManager.init(application);
        BaiduStatManager.init(application);
    }

    /**
     * 初始化特定平台的信息
     *
     * @param activity
     */
    public void initActivity(Activity activity) {
        // Per-activity setup, kept separate from init for reporters that need an Activity rather
        // than the Application.
        TodayTopSdk.init(activity);
        UcSdk.onLaunchApp(activity);
        KwaiReporter.init(activity);
    }

    public void onLaunchCreate(Activity activity) {
        KwaiReporter.onAppActive();
    }

    /**
     * Reached only from onResume when the resumed activity is the package's launch activity.
     */
    private void onLaunchResume(Activity activity) {
        GdtReporter.onLauncherResume(activity);
    }

    /**
     * Launch activity component, resolved once on the first onResume and then reused.
     */
    private ComponentName launchComponent;

    public void onResume(Activity activity) {
        if (launchComponent == null) {
            // Requires the package to declare a launch intent, since its component is read
            // directly.
            Intent launchIntent = activity.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(activity.getPackageName());
            launchComponent = launchIntent.getComponent();
        }
        // Components are compared by their string form. The launcher activity's resume goes only
        // to Gdt, while other activities go to Kwai and TodayTop; onPause, by contrast, calls both
        // of those for every activity.
        if (activity.getComponentName().toString().equals(launchComponent.toString())) {
            //是主页活动
            SdkFacade.getInstance().onLaunchResume(activity);
        } else {
            //不是主页活动
            KwaiReporter.onResume(activity);
            TodayTopSdk.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        KwaiReporter.onPause(activity);
        TodayTopSdk.onPause(activity);
    }

    public void onExit() {
        UcSdk.onExitApp(application);
    }

    public void onPurchase(PayOrderInfo order) {
        // A null order keeps the last stored one, so a repeat call re-reports the previous order.
        if (order != null) {
            payOrder = order;
        }
        // The order is stored before this check, so a pay-upload value other than 1 skips all five
        // reporters but still keeps the order for later calls.
        if (PrefsUtil.getPayUpload(application) == 1) {
            GdtReporter.onPurchase(application, payOrder);
            KwaiReporter.onPay(payOrder);
            TodayTopSdk.reportPurchase(application, payOrder);
            UcSdk.reportPurchase(application, payOrder);
            BaiduStatManager.onPurchase(application, payOrder);
        }
    }

    public void prepareLogin() {
    }

    public void onLogin(LoginResultData loginData) {
        // A null loginData reuses the last login data.
        if (loginData != null) {
            loginCallbackInfo = loginData;
        }
        // Gdt gets a register event only with a non-empty uid, Kwai and Baidu only on a successful
        // login, and TodayTop, Uc and YunGame on every call.
        if (!TextUtils.isEmpty(loginCallbackInfo.getUid())) {
            GdtReporter.onRegister(application, loginCallbackInfo.getUid(), loginCallbackInfo.getLoginMethod(), loginCallbackInfo.isSuccessed());
        }
        if (loginCallbackInfo.isSuccessed()) {
            KwaiReporter.onRegister();
            BaiduStatManager.onRegister(application);
        }
        TodayTopSdk.reportRegister(application, loginCallbackInfo.getLoginMethod(), loginCallbackInfo.isSuccessed());
        UcSdk.reportRegister(application, loginCallbackInfo.getLoginMethod(), loginCallbackInfo.isSuccessed());
        YunGameManager.sendRegisterSuccess(loginCallbackInfo.getUserName());
    }

    public void onCreateRole(RoleInfo roleInfo) {
        // A null argument keeps the stored role, which the calls below read.
        if (roleInfo != null) {
            this.roleInfo = roleInfo;
        }
        UcSdk.reportCreateRole(application);
        TodayTopSdk.reportCreateRole(application, this.roleInfo.getRoleId());
        KwaiReporter.onGameCreateRole(this.roleInfo.getProfession());
        GdtReporter.onCreateRole(application, this.roleInfo.getRoleName());
    }

    public void onEnterGame(RoleInfo roleInfo) {

        // The role is only stored here; reportGameServer takes no role data, so the stored role
        // matters for later create or upgrade calls.
        if (roleInfo != null) {
            this.roleInfo = roleInfo;
        }
        KwaiReporter.reportGameServer();
    }

    public void onUpgradeRole(RoleInfo roleInfo) {

        if (roleInfo != null) {
            this.roleInfo = roleInfo;
        }
        // All reporters read the stored role, so a null argument reuses the last one.
        UcSdk.reportLevelUp(application, this.roleInfo.getRoleLevel());
        TodayTopSdk.reportLevelUp(application, this.roleInfo.getRoleLevel());
        KwaiReporter.onGameUpgradeRole(this.roleInfo.getRoleLevel());
        GdtReporter.onUpdateLevel(application, this.roleInfo.getRoleLevel());
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        BaiduStatManager.onPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void setOaid(String oaid) {
        BaiduStatManager.setOaid(oaid);
    }

    /**
     * Never returns null: the first call stores a new empty order, which a later onPurchase(null)
     * would then report.
     */
    public PayOrderInfo getPayOrder() {
        if (payOrder == null) {
            payOrder = new PayOrderInfo();
        }
        return payOrder;
    }

    /**
     * Unlike onPurchase this accepts null and reports nothing.
     */
    public void setPayOrder(PayOrderInfo order) {
        this.payOrder = order;
    }
}
