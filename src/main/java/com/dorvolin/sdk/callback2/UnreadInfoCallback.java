package com.dorvolin.sdk.callback2;

/**
 * 未读信息回调接口
 */
public interface UnreadInfoCallback {
    /**
     * 未读信息回调
     */
    void onUnreadInfo(int totalUnreadQty, int jumpStatus, String jumpType, String jumpId, String describe, String bubbleId);
    
    /**
     * 请求错误回调
     */
    void onError(int code, String msg);
}
