package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.model.RealNameInfo;

/**
 * 实名信息回调接口
 */
public interface VerifyCallback {

    /**
     * 返回实名信息
     *
     * @param info 实名信息
     */
    void onVerified(RealNameInfo info);

    /**
     * 失败
     *
     * @param msg 错误信息
     */
    void onFail(String msg);
}
