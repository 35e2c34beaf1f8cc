package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.model.LoginResult;

/**
 * 游戏sdk监听
 */
public interface GameSdkListener {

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
     */
    void onPaySuccess();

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
}
