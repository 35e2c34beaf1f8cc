/*
 * Callbacks that tell the game about init, login, logout, exit and payment outcomes, with a
 * message on each failure.
 */
package com.dorvolin.template.callback;

import com.dorvolin.template.bean.LoginResult;

/**
 * 游戏接收SDK结果的回调
 */
public interface ISSWLCallback {

    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(LoginResult loginResult);

    void onLoginFail(String msg);

    void onLogout(boolean isAutoShowLogin);

    void onChannelExit();

    void onGameExit();

    void onPaySuccess();

    void onPayFail(String msg);
}
