package com.dorvolin.template.api;

import com.dorvolin.template.bean.PayResult;

/**
 * 业务的回调接口，所有的结果都通过该接口返回，必需全部都实现
 */
public interface ChannelCallback {

    /**
     * 初始化成功回调
     */
    void onInitSuccess();

    /**
     * 初始化失败回调
     */
    void onInitFail(String result);

    /**
     * 登录成功回调
     */
    void onLoginSuccess(ChannelLoginResult result);

    /**
     * 登录失败回调
     */
    void onLoginFail(String result);

    /**
     *登出回调
     * @param sso 是否从渠道登出
     */
    void onLogout(boolean sso);

    /**
     * 退出SDK回调
     */
    void onChannelExit();

    /**
     * 充值成功回调
     */
    void onPaySuccess(PayResult payResult);

    /**
     * 充值失败回调
     */
    void onPayFail(String error);

    /**
     * 退出游戏回调
     */
    void onGameExit();
}
