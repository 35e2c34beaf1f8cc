/*
 * Sends two user-centre requests through RequestExecutor, with the loading indicator and error
 * toast both turned off, so neither shows anything on screen. One instance is created when the
 * class loads and is shared by every caller.
 */
package com.dorvolin.sdk.module.usercenter;

import android.content.Context;

import com.dorvolin.sdk.callback2.UnreadInfoCallback;
import com.dorvolin.sdk.net.RequestExecutor;
import com.dorvolin.sdk.net.ResultCallback;
import com.dorvolin.sdk.request.GetSdkUnreadInfoRequest;
import com.dorvolin.sdk.request.SetBubbleReadRequest;
import com.dorvolin.sdk.response.UnreadInfo;

/**
 * 用户中心接口：悬浮球未读信息与气泡已读
 */
public class UserApiManager {
    /**
     * Built eagerly in the static initializer, so getInstance needs no locking.
     */
    private static final UserApiManager instance = new UserApiManager();

    public static UserApiManager getInstance() {
        return instance;
    }

    /**
     * 拉取未读信息，回调 onUnreadInfo(未读总数, jump_status, jump_type, jump_id, describe, bubble_id)
     */
    public void fetchUnreadInfo(Context context, final UnreadInfoCallback callback) {
        new RequestExecutor(context, new GetSdkUnreadInfoRequest(context), new ResultCallback() {
            @Override
            public void onResponse(String response) {
                // The raw response text is parsed by UnreadInfo. A state of 1 passes the six
                // unread fields on, and any other state is reported through onError with the
                // reply's code and message. The callback is used without a null check.
                UnreadInfo info = new UnreadInfo(response);
                if (info.getState() == 1) {
                    callback.onUnreadInfo(info.getTotalUnreadQty(), info.getJumpStatus(), info.getJumpType(),
                            info.getJumpId(), info.getDescribe(), info.getBubbleId());
                } else {
                    callback.onError(info.getCode(), info.getMsg());
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * 标记气泡已读
     */
    public void setBubbleRead(Context context, String bubbleId, ResultCallback callback) {
        // The caller's callback goes to the executor unchanged, so this method does not parse the
        // reply.
        new RequestExecutor(context, new SetBubbleReadRequest(context, bubbleId), callback)
                .setShowLoading(false).setShowErrorToast(false).execute();
    }
}
