/*
 * Real-name check outcome: success passes an int underage, failure a message.
 */
package com.dorvolin.template.callback;

/**
 * 实名认证回调，成功时返回 underage
 */
public interface IVerifyIdCardVCallback {

    void onSuccess(int underage);

    void onFail(String msg);
}
