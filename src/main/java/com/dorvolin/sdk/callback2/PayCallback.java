package com.dorvolin.sdk.callback2;

/**
 * 支付回调接口
 */
public interface PayCallback {
    /**
     * 支付结果回调
     */
    void onPayResult(int code, int type, String merchantId, String appId, String msg, String extra);
    
    /**
     * 支付错误回调
     */
    void onPayError(int code, String msg);
}
