package com.dorvolin.sdk.module.login;

import android.content.Context;

import com.dorvolin.sdk.model.LoginResult;
import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.thirdparty.AnalyticsUtil;
import com.dorvolin.sdk.util.Logger;

/**
 * 登录结果通知器，负责上报注册/登录事件并向游戏分发登录结果
 * 通过单例模式保证全局唯一实例
 */
public class LoginResultNotifier {

    private static volatile LoginResultNotifier instance;

    /**
     * A response stored for later delivery; notifyLoginResult uses it when passed null and clears
     * it after every successful dispatch.
     */
    public static LoginResponse pendingResponse;

    private LoginResultNotifier() {
    }

    /**
     * 获取 LoginResultNotifier 单例实例
     *
     * @return LoginResultNotifier 实例
     */
    public static LoginResultNotifier getInstance() {
        if (instance == null) {
            synchronized (LoginResultNotifier.class) {
                if (instance == null) {
                    instance = new LoginResultNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 分发登录结果
     *
     * @param context   应用上下文
     * @param response  登录响应数据，为 null 时使用暂存的响应
     * @param needPopup 为 false 时额外调用 onShowFloatWindow
     */
    public void notifyLoginResult(Context context, LoginResponse response,
                                  boolean needPopup) {
        // A caller may pass null to deliver the stored response; if both are null, nothing is
        // reported or dispatched.
        if (response == null) {
            response = pendingResponse;
        }
        if (response == null) {
            Logger.e("notifyLoginResult response == null");
            return;
        }
        // A response with first_login == 1 is reported as a registration; everything else is
        // reported as a login.
        if (response.getFirstLogin() == 1) {
            AnalyticsUtil.onEvent(context, "注册");
        } else {
            AnalyticsUtil.onEvent(context, "登录");
        }
        // Without a registered sdkListener the event is still reported, but the game receives no
        // result and the stored response is still cleared.
        if (SharedRefs.sdkListener != null) {
            LoginResult result = new LoginResult(response.getAuthCode(),
                    response.getToken(), response.getUserName(), response.getUserId(),
                    response.getH5GameUrl(), response.getUnderage(), response.getAge(),
                    response.getPlayTime());
            SharedRefs.sdkListener.onLoginSuccess(result);
            // onShowFloatWindow (the after-login routine) is called right away only when no popup follows; otherwise it is
            // left to the popup flow.
            if (!needPopup) {
                SharedRefs.sdkListener.onShowFloatWindow();
            }
        }
        // Cleared even when an explicit response was passed in, so a stored response is never
        // delivered after a newer login.
        pendingResponse = null;
    }
}
