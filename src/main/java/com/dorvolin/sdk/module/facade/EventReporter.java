package com.dorvolin.sdk.module.facade;

import android.content.Context;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.request.AddSdkLogRequest;
import com.dorvolin.sdk.request.CheckPostRequest;
import com.dorvolin.sdk.request.CreateRoleRequest;
import com.dorvolin.sdk.request.PostDataRequest;
import com.dorvolin.sdk.request.RoleLevelRequest;
import com.dorvolin.sdk.request.RoleOnlineRequest;
import com.dorvolin.sdk.request.ServerLoginRequest;
import com.dorvolin.sdk.response.PostPayResponse;
import com.dorvolin.sdk.net.RequestExecutor;
import com.dorvolin.sdk.net.ResultCallback;

import java.util.Map;

/**
 * 行为上报类
 */
public class EventReporter {

    /**
     * Labels kept as public constants for callers; none are used in this class.
     */
    public static final String THIRTY_LABEL = "thirty";
    public static final String FIVE_LABEL = "five";
    /**
     * volatile is needed by the double-checked lock in getInstance.
     */
    private static volatile EventReporter instance;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void reportRoleCreate(Context context, String characterName, String channelName, String characterId, String serverId, String serverName, String gender, String price) {
        CreateRoleRequest request = new CreateRoleRequest(context, characterName, channelName, characterId, serverId, serverName, gender, price);
        // Fire-and-forget: a null callback drops the result, and with only loading hidden, errors
        // may still show a toast.
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    public void reportLogin(Context context, String channelName, String characterName, String characterId, String serverName,
                            String serverId) {
        RoleOnlineRequest request = new RoleOnlineRequest(context, channelName, characterName, characterId, serverName, serverId);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    //开始充值
    public void reportPayStart(Context context, String characterName, String orderId, String price, String channelName,
                               String characterId, String serverId, String serverName) {
        // Pay start is sent through RoleLevelRequest; the request class name doesn't match the
        // event it carries.
        RoleLevelRequest request = new RoleLevelRequest(context, characterName, orderId, price, channelName, characterId, serverId, serverName);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    //充值结果
    public void reportPayResult(Context context, String characterName, String orderId, String price, String channelName,
                                String characterId, String serverId, String serverName) {
        // Pay result is sent through ServerLoginRequest, again a mismatched name; the parameter
        // order is the same as reportPayStart.
        ServerLoginRequest request = new ServerLoginRequest(context, characterName, orderId, price, channelName, characterId, serverId, serverName);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    //自定义上报
    public void reportCustomEvent(Context context, String msg, Map<String, Object> params) {
        PostDataRequest request = new PostDataRequest(context, msg, params);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    /**
     * Playtime/limit check; state 1 passes the response to onRequestSuccess, any other state
     * passes the code to onRequestError, with no loading or toast.
     */
    public void queryTimeLimit(Context context, String postData, float costTime, final RequestResultCallback callback) {
        CheckPostRequest request = new CheckPostRequest(context, postData, costTime);
        new RequestExecutor(context, request, new ResultCallback() {

            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    PostPayResponse payResponse = new PostPayResponse(result);
                    if (1 == payResponse.getState()) {
                        callback.onRequestSuccess(payResponse);
                    } else {
                        callback.onRequestError(payResponse.getCode(), payResponse.getMsg());
                    }
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    //sdk日志上报
    public void reportAppStart(final Context context, String type) {
        AddSdkLogRequest request = new AddSdkLogRequest(context, type);
        // An empty callback, plus no loading and no error toast, means this log report fails
        // silently.
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
            }
        }).setShowLoading(false)
                .setShowErrorToast(false).execute();
    }
}
