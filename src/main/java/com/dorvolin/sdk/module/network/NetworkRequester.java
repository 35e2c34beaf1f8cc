/*
 * Sends three live-streaming requests: stream link lookup, live status check and group watch-time
 * reporting. Each method builds its request, runs it through RequestExecutor with loading and
 * error toasts off, and parses the raw reply into a typed response. A state of 1 goes to
 * onRequestSuccess; any other state goes to onRequestError with the response's code and msg. A
 * null callback skips parsing entirely.
 */
package com.dorvolin.sdk.module.network;

import android.content.Context;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.request.GetLiveNoticeRequest;
import com.dorvolin.sdk.request.GetPullFlowInfoRequest;
import com.dorvolin.sdk.request.GroupUserTimeRequest;
import com.dorvolin.sdk.response.LiveInfo;
import com.dorvolin.sdk.response.LiveStatusResponse;
import com.dorvolin.sdk.response.LogoutResponse;
import com.dorvolin.sdk.net.RequestExecutor;
import com.dorvolin.sdk.net.ResultCallback;

/**
 * <p>网络请求统一出口</p>
 */
public class NetworkRequester {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to every
     * thread.
     */
    private static volatile NetworkRequester instance;

    private NetworkRequester() {
    }

    public static NetworkRequester getInstance() {
        if (instance == null) {
            synchronized (NetworkRequester.class) {
                if (instance == null) {
                    instance = new NetworkRequester();
                }
            }
        }
        return instance;
    }

    /**
     * <p>获取直播间链接</p>
     *
     * @param context
     * @param userId    用户ID
     * @param callback 回调
     */
    public void getPullFlowInfo(Context context, String userId, final RequestResultCallback callback) {
        // The user ID is the only input besides the context.
        GetPullFlowInfoRequest request = new GetPullFlowInfoRequest(context, userId);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    // LiveInfo parses the raw string; for example, state 0 routes its code and msg
                    // to onRequestError.
                    LiveInfo liveInfo = new LiveInfo(result);
                    if (1 == liveInfo.getState()) {
                        callback.onRequestSuccess(liveInfo);
                    } else {
                        callback.onRequestError(liveInfo.getCode(), liveInfo.getMsg());
                    }
                }
            }
        }).setShowErrorToast(false).setShowLoading(false).execute();
    }

    /**
     * <p>检查直播是否开启</p>
     *
     * @param context
     * @param callback 回调
     */
    public void getLiveNotice(Context context, final RequestResultCallback callback) {
        // The status request carries only the context, with no user or group ID.
        GetLiveNoticeRequest request = new GetLiveNoticeRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    LiveStatusResponse liveStatusResponse = new LiveStatusResponse(result);
                    if (1 == liveStatusResponse.getState()) {
                        callback.onRequestSuccess(liveStatusResponse);
                    } else {
                        callback.onRequestError(liveStatusResponse.getCode(), liveStatusResponse.getMsg());
                    }
                }
            }
        }).setShowErrorToast(false).setShowLoading(false).execute();
    }

    /**
     * <p>直播上报</p>
     *
     * @param context
     * @param groupId   群组ID
     * @param callback 回调
     */
    public void reportGroupUserTime(Context context, String groupId, final RequestResultCallback callback) {
        // The group ID is forwarded unchanged to GroupUserTimeRequest.
        GroupUserTimeRequest request = new GroupUserTimeRequest(context, groupId);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    // The reply is parsed with LogoutResponse, of which only state, code and msg
                    // are read here.
                    LogoutResponse logoutResponse = new LogoutResponse(result);
                    if (1 == logoutResponse.getState()) {
                        callback.onRequestSuccess(logoutResponse);
                    } else {
                        callback.onRequestError(logoutResponse.getCode(), logoutResponse.getMsg());
                    }
                }
            }
        }).setShowErrorToast(false).setShowLoading(false).execute();
    }
}
