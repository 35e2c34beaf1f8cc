package com.dorvolin.sdk.callback;

/**
 * 查询是否成年的回调接口
 */
public interface QueryCallback {

    /**
     * 查询成功
     *
     * @param underage 成年验证结果
     */
    void onSuccess(int underage);

    /**
     * 失败
     *
     * @param msg 错误信息
     */
    void onFail(String msg);
}
