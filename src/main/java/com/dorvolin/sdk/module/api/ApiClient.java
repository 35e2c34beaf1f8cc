/*
 * Sends the SDK's server calls. Each public method builds a request, runs it through
 * RequestExecutor, parses the raw reply into a typed response, and sends state 1 to
 * onRequestSuccess and any other state to onRequestError with the server's code and message. login
 * also saves the token, user id and credentials, reports a first login, and starts the play-time
 * report before the caller hears back. notifyOrder starts an ad post check that reports the
 * purchase. notifyOrder and queryOnlineStatus turn the loading indicator off; the others keep the
 * executor's default. queryRechargeResult hands off to PayManager.
 */
package com.dorvolin.sdk.module.api;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.facade.SdkFacade;
import com.dorvolin.sdk.module.data.LoginResultData;
import com.dorvolin.sdk.module.data.PayOrderInfo;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.net.RequestExecutor;
import com.dorvolin.sdk.net.ResultCallback;
import com.dorvolin.sdk.request.AuthLoginRequest;
import com.dorvolin.sdk.request.BaseRequest;
import com.dorvolin.sdk.request.CheckLevelMoneyRequest;
import com.dorvolin.sdk.request.NotifyAppStatusRequest;
import com.dorvolin.sdk.request.OnlineStatusRequest;
import com.dorvolin.sdk.request.OrderNotifyRequest;
import com.dorvolin.sdk.request.PartnerPayRequest;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.ExitResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.response.OnlineStatusResponse;
import com.dorvolin.sdk.response.PayOrderResponse;
import com.dorvolin.sdk.response.PayStatusResponse;
import com.dorvolin.sdk.response.PostPayResponse;
import com.dorvolin.sdk.response.RechargeOrderResponse;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.sdk.util.PrefsUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 网络接口调用入口
 */
public class ApiClient {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile ApiClient instance;

    private ApiClient() {
    }

    /**
     * 获取单例实例
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     *
     * @param context  上下文
     * @param params   登录参数
     * @param callback 回调
     */
    public void login(final Context context, TreeMap<String, String> params, final RequestResultCallback callback) {
        // The params map is passed to AuthLoginRequest. The callback is called without a null
        // check, so it must be non-null.
        AuthLoginRequest request = new AuthLoginRequest(context, params);
        RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String res) {
                LoginResponse response = new LoginResponse(res);

                if (1 == response.getState()) {

                    String name = response.getUserName();
                    // The token comes from the static BaseRequest.TOKEN, not from the reply. It is
                    // saved only when both the token and the user name are non-empty.
                    String token = BaseRequest.TOKEN;
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(name)) {
                        PrefsUtil.saveToken(context, name, token);
                    }

                    if (!TextUtils.isEmpty(response.getUserId())) {
                        PrefsUtil.saveUserId(context, response.getUserId());
                    }

                    // Credentials are saved only when both the name and the password are present
                    // in the reply.
                    String password = response.getPassword();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                        AccountStorage.saveLoginField(context, name, password);
                    }

                    // Only firstLogin == 1 reports a login event through SdkFacade; later logins
                    // skip it.
                    if (1 == response.getFirstLogin()) {
                        SdkFacade.getInstance().onLogin(new LoginResultData("应用宝", true, response.getUserId(), name));
                    }

                    // The application context is used because startReport keeps the context inside
                    // a delayed task and server callbacks, so an activity passed here would be
                    // held past its life. The report starts before the caller's callback runs.
                    AntiAddictionManager.getInstance().startReport(context.getApplicationContext(), response.getAge());

                    callback.onRequestSuccess(response);
                } else {
                    callback.onRequestError(response.getCode(), response.getMsg());
                }
            }
        });
        executor.execute();
    }

    public void createOrder(Context context, Map<String, String> extraParams, String money, String server, String cpTradeSn, String goodsId,
                            String goodsName, String goodsDesc, String roleId, String roleName, String roleLevel, String extInfo, final RequestResultCallback callback) {
        // money is parsed as a number. A value with a dot is truncated toward zero, e.g.
        // "12.9" gives 12. A non-numeric value throws NumberFormatException before any request is
        // sent.
        int price = 0;
        if (!TextUtils.isEmpty(money)) {
            if (money.indexOf(".") != -1) {
                price = (int) Float.valueOf(money).floatValue();
            } else {
                price = Integer.valueOf(money).intValue();
            }
        }

        PartnerPayRequest request = new PartnerPayRequest(context, extraParams, money, server, cpTradeSn, goodsId, goodsName, goodsDesc, roleId, roleName, roleLevel, extInfo);

        // State 1 gives the caller the parsed RechargeOrderResponse; other states pass on the
        // server's code and message.
        RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String res) {
                RechargeOrderResponse response = new RechargeOrderResponse(res);
                if (1 == response.getState()) {
                    callback.onRequestSuccess(response);
                } else {
                    callback.onRequestError(response.getCode(), response.getMsg());
                }
            }
        });
        executor.execute();
    }

    /**
     * The callback may be null here; the result is then only used for the purchase report.
     */
    public void notifyOrder(final Context context, final String orderId, final RequestResultCallback callback) {
        OrderNotifyRequest request = new OrderNotifyRequest(context, orderId);

        RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String res) {
                final PayStatusResponse response = new PayStatusResponse(res);

                if (1 == response.getState()) {
                    // After the server confirms payment, the ad post check adjusts the stored
                    // pay config. It runs asynchronously, so the caller's callback below may fire
                    // before the config is updated.
                    EventReporter.getInstance().checkPost(context, orderId, response.getMoney(), new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse res) {
                            PostPayResponse alResponse = (PostPayResponse) res;
                            // Stores the post-pay value returned by the check.
                            PrefsUtil.savePayUpload(context, alResponse.getPostPay());

                            PayOrderInfo payOrderInfo = SdkFacade.getInstance().getPayOrder();
                            // Amounts are sent in hundredths: a confirmed money of 12.5 gives a
                            // price of 1250, and the quantity is the check reply's money times
                            // 100.
                            payOrderInfo.setPrice((int) (response.getMoney() * 100f)).setQuantity(alResponse.getMoney() * 100).setSuccess(true);
                            SdkFacade.getInstance().onPurchase(payOrderInfo);
                        }

                        @Override
                        public void onRequestError(int code, String msg) {
                            PayOrderInfo payOrderInfo = SdkFacade.getInstance().getPayOrder();
                            // If the check fails the purchase is still reported as successful,
                            // with both price and quantity taken from the confirmed amount; for
                            // example, 6.0 gives 600 for each.
                            payOrderInfo.setPrice((int) (response.getMoney() * 100f)).setQuantity((int) (response.getMoney() * 100f)).setSuccess(true);
                            SdkFacade.getInstance().onPurchase(payOrderInfo);
                        }
                    });

                    if (callback != null) {
                        callback.onRequestSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onRequestError(response.getCode(), response.getMsg());
                    }
                }
            }
        });
        executor.setShowLoading(false).execute();
    }

    /**
     * Has no side effects beyond the callback, which may be null; the loading indicator is off.
     */
    public void queryOnlineStatus(final Context context, final RequestResultCallback callback) {
        OnlineStatusRequest request = new OnlineStatusRequest(context);

        RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String res) {
                final OnlineStatusResponse response = new OnlineStatusResponse(res);

                if (1 == response.getState()) {

                    if (callback != null) {
                        callback.onRequestSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onRequestError(response.getCode(), response.getMsg());
                    }
                }
            }
        });
        executor.setShowLoading(false).execute();
    }

    /**
     * Sends the order id and tid. The loading indicator keeps its default, and a null callback is
     * tolerated.
     */
    public void checkLevelMoney(final Context context, String orderId, String tid, final RequestResultCallback callback) {
        CheckLevelMoneyRequest request = new CheckLevelMoneyRequest(context, orderId, tid);

        RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String res) {
                final PayOrderResponse response = new PayOrderResponse(res);

                if (1 == response.getState()) {

                    if (callback != null) {
                        callback.onRequestSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onRequestError(response.getCode(), response.getMsg());
                    }
                }
            }
        });
        executor.execute();
    }

    /**
     * Hands off to PayManager, which does the query and the callback.
     */
    public void queryRechargeResult(Context context, String orderId, RequestResultCallback callback) {
        PayManager.getInstance().queryRechargeResult(context, orderId, callback);
    }

    /**
     * The reply is parsed as an ExitResponse; a null callback is tolerated.
     */
    public void notifyAppStatus(final Context context, final RequestResultCallback callback) {
        NotifyAppStatusRequest request = new NotifyAppStatusRequest(context);

        RequestExecutor executor = new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String res) {
                final ExitResponse response = new ExitResponse(res);

                if (1 == response.getState()) {

                    if (callback != null) {
                        callback.onRequestSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onRequestError(response.getCode(), response.getMsg());
                    }
                }
            }
        });
        executor.execute();
    }



}
