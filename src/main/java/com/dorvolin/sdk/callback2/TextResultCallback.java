package com.dorvolin.sdk.callback2;

/**
 * 文本结果回调接口
 */
public interface TextResultCallback {
    /**
     * 请求成功
     * @param text 返回的文本内容
     */
    void onSuccess(String text);
    
    /**
     * 请求失败
     * @param errorMessage 错误信息
     */
    void onFail(String errorMessage);
}
