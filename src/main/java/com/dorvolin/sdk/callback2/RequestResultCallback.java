package com.dorvolin.sdk.callback2;

import com.dorvolin.sdk.response.BaseResponse;

/**
 * 请求结果回调接口
 */
public interface RequestResultCallback {
    /**
     * 请求成功
     */
    void onRequestSuccess(BaseResponse response);
    
    /**
     * 请求失败
     */
    void onRequestError(int code, String msg);
}
