package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.model.LoginResult;
import com.dorvolin.sdk.model.PayResult;

/**
 * 扩展sdk监听
 */
public interface ExtendedSdkListener {

    /**
     * sdk初始化成功
     */
    void onInitSuccess();

    /**
     * sdk初始化失败
     *
     * @param msg 错误信息
     */
    void onInitFail(String msg);

    /**
     * 登录成功
     *
     * @param result {@link LoginResult}
     */
    void onLoginSuccess(LoginResult result);

    /**
     * 登录失败
     *
     * @param msg 错误信息
     */
    void onLoginFail(String msg);

    /**
     * 支付成功
     *
     * @param result {@link PayResult}
     */
    void onPaySuccess(PayResult result);

    /**
     * 支付失败
     *
     * @param msg 错误信息
     */
    void onPayFail(String msg);

    /**
     * 退出
     */
    void onExit();

    /**
     * 注销
     */
    void onLogout();

    /**
     * 登录后显示悬浮窗等
     */
    void onShowFloatWindow();

    /**
     * 本地数据已清除
     */
    void onDataCleared();
}
