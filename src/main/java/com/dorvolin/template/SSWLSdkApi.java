/*
 * Abstract SDK facade covering init, login, logout, pay, user-data upload, exit and Application
 * hooks, plus the ILifecycle methods. getInstance builds it lazily as a SdkApiDelegate wrapping a
 * new SdkApiImpl. ActivityLifecycleTracker and ActivityTrackInstrumentation depend on that when
 * they cast the instance back to reach the implementation.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.lifecycle.ILifecycle;

public abstract class SSWLSdkApi implements ILifecycle {

    /**
     * Volatile, so the double-checked lock below publishes the fully built instance across threads.
     */
    private static volatile SSWLSdkApi instance;

    protected SSWLSdkApi() {
    }

    //单例方法
    public static SSWLSdkApi getInstance() {
        if (instance == null) {
            synchronized (SSWLSdkApi.class) {
                if (instance == null) {
                    // The only place the implementation is created; choosing another wrapper type
                    // here would make the SdkApiDelegate casts in both lifecycle trackers fail.
                    instance = new SdkApiDelegate(new SdkApiImpl());
                }
            }
        }
        return instance;
    }

    /*
     * 应用程序 Application 创建回调
     */
    public abstract void initApplication(Application application);

    /* 退出及回调监听*/
    public abstract boolean exit(final Activity activity);

    /*初始化SDK*/
    public abstract void init(Activity activity, ISSWLCallback callback);

    /*用户登录*/
    public abstract void login(Activity activity);

    /* 用户注销*/
    public abstract void logout(Activity activity);

    /* 支付*/
    public abstract void pay(Activity activity, PayParam payParam);

    /*上报用户数据*/
    public abstract void uploadUserData(Activity activity, RoleParam roleParam);

    /**
     * attachBaseContext 回调
     */
    public abstract void attachBaseContext(Context context);


}
