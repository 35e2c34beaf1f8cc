/*
 * Sends behaviour reports to the server through RequestExecutor. Role creation, role online,
 * level-up, server login and custom events are fire-and-forget: no result callback and no loading
 * indicator. checkPost parses the response and routes it to success or error by its state field.
 * addSdkLog attaches an empty callback and suppresses error toasts. The methods share no state
 * beyond the singleton instance.
 */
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

    public static final String THIRTY_LABEL = "thirty";
    public static final String FIVE_LABEL = "five";
    /**
     * volatile makes every thread see a fully constructed instance once the double-checked lock in
     * getInstance publishes it.
     */
    private static volatile EventReporter instance;

    private EventReporter() {
    }

    /**
     * The unlocked check skips locking after creation; the second check inside the lock stops two
     * racing threads from each creating an instance.
     */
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

    /**
     * A null ResultCallback means the response is never read, and setShowLoading(false) keeps the
     * report invisible to the player.
     */
    public void reportRoleCreate(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleOtherLevel, String roleVipLevel) {
        CreateRoleRequest request = new CreateRoleRequest(context, serverId, serverName, roleId, roleName, roleLevel, roleOtherLevel, roleVipLevel);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    /**
     * onlineType is forwarded unchanged; its accepted values are defined by RoleOnlineRequest and
     * the server.
     */
    public void reportRoleOnline(Context context, String serverId, String serverName, String roleId, String roleName,
                            String onlineType) {
        RoleOnlineRequest request = new RoleOnlineRequest(context, serverId, serverName, roleId, roleName, onlineType);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    //角色升级
    public void reportRoleLevel(Context context, String serverId, String serverName, String roleId, String roleName,
                               String roleLevel, String roleOtherLevel, String roleVipLevel) {
        // Sent when the game reports a role level-up.
        RoleLevelRequest request = new RoleLevelRequest(context, serverId, serverName, roleId, roleName, roleLevel, roleOtherLevel, roleVipLevel);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    //进入游戏
    public void reportServerLogin(Context context, String serverId, String serverName, String roleId, String roleName,
                                String roleLevel, String roleOtherLevel, String roleVipLevel) {
        // Sent when the game reports entering a server; the parameter order is the same as
        // reportRoleLevel.
        ServerLoginRequest request = new ServerLoginRequest(context, serverId, serverName, roleId, roleName, roleLevel, roleOtherLevel, roleVipLevel);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    //自定义上报
    public void reportCustomEvent(Context context, String msg, Map<String, Object> params) {
        // msg and the params map go to PostDataRequest unchanged, with the same no-callback,
        // no-loading handling as the role reports.
        PostDataRequest request = new PostDataRequest(context, msg, params);
        new RequestExecutor(context, request, null)
                .setShowLoading(false)
                .execute();
    }

    /**
     * Sends a paid order and its money to the ad post check; state 1 passes the response to onRequestSuccess, any other state
     * passes the code to onRequestError, with no loading or toast.
     */
    public void checkPost(Context context, String orderSn, float money, final RequestResultCallback callback) {
        CheckPostRequest request = new CheckPostRequest(context, orderSn, money);
        new RequestExecutor(context, request, new ResultCallback() {

            @Override
            public void onResponse(String result) {
                // With a null callback the response is not even parsed.
                if (callback != null) {
                    PostPayResponse payResponse = new PostPayResponse(result);
                    // Only state 1 counts as success; for example, state 0 sends the response's
                    // code and msg to onRequestError.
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
    public void addSdkLog(final Context context, String logType) {
        // The empty callback discards the response, and with error toasts off a failed log upload
        // gives the player no feedback.
        AddSdkLogRequest request = new AddSdkLogRequest(context, logType);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
            }
        }).setShowLoading(false)
                .setShowErrorToast(false).execute();
    }
}
