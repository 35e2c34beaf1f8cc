/*
 * Real-name check outcome: success passes a VerifyIdCardInfo, failure a message.
 */
package com.dorvolin.template.callback;

import com.dorvolin.template.bean.VerifyIdCardInfo;

/**
 * 实名认证回调，成功时返回实名信息
 */
public interface IVerifyIdCardInfoCallback {

    void onSuccess(VerifyIdCardInfo info);

    void onFail(String msg);
}
