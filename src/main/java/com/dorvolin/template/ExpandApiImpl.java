/*
 * Connects the two real-name verification calls of SSWLExpandApi to SdkEntry and turns SdkEntry
 * callbacks into the template's own callback interfaces. Each method logs the calling activity's
 * class name, starts an asynchronous SdkEntry request and returns at once. The boolean it returns
 * only says whether the request was started. The verification result arrives later through the
 * callback. If anything is thrown while starting, the callback's onFail gets a fixed message and
 * the method returns false. A null callback is logged and never dereferenced.
 */
package com.dorvolin.template;

import android.app.Activity;

import com.dorvolin.sdk.api.SdkEntry;
import com.dorvolin.sdk.callback.QueryCallback;
import com.dorvolin.sdk.callback.VerifyCallback;
import com.dorvolin.sdk.model.RealNameInfo;
import com.dorvolin.template.bean.VerifyIdCardInfo;
import com.dorvolin.template.callback.IVerifyIdCardVCallback;
import com.dorvolin.template.callback.IVerifyIdCardInfoCallback;
import com.dorvolin.sdk.util.Logger;

class ExpandApiImpl extends SSWLExpandApi {

    /**
     * 实名认证，成功时回调 underage
     */
    @Override
    @Deprecated
    public boolean verifyIdCard(Activity activity, final IVerifyIdCardVCallback verifyIdCardVCallback) {
        // Starts false, so a throw anywhere before the request is handed off makes the method
        // return false.
        boolean invokeApiSuccess = false;
        try {
            // A null activity throws a NullPointerException here, which the catch turns into
            // onFail plus a false return.
            Logger.w("\n\n=======================   " + activity.getComponentName().getClassName() + " 实名认证   =================================");
            // This path reports only an underage value, which is passed through unchanged.
            SdkEntry.getInstance().initWithResultCallback(activity, new QueryCallback() {
                @Override
                public void onSuccess(int underage) {
                    if (verifyIdCardVCallback != null) {
                        verifyIdCardVCallback.onSuccess(underage);
                    } else {
                        Logger.e("IVerifyIdCardVCallback is null");
                    }
                }

                @Override
                public void onFail(String error) {
                    if (verifyIdCardVCallback != null) {
                        verifyIdCardVCallback.onFail(error);
                    } else {
                        Logger.e("IVerifyIdCardVCallback is null");
                    }
                }
            });
            // Reached only if neither the log line nor the SdkEntry call threw.
            invokeApiSuccess = true;
        } catch (Throwable t) {
            Logger.i("sswl","verifyIdCard实名认证接口在母包没有接入对应的SDK，确认传参正确即可");
            if (verifyIdCardVCallback != null) {
                verifyIdCardVCallback.onFail("实名认证接口在母包没有接入对应的SDK，确认传参正确即可");
            } else {
                Logger.e("IVerifyIdCardVCallback is null");
            }
        }

        return invokeApiSuccess;
    }

    @Override
    public boolean verifyIdCard2(Activity activity, final IVerifyIdCardInfoCallback verifyIdCardVCallback) {
        boolean invokeApiSuccess = false;
        try {
            Logger.w("\n\n=======================   " + activity.getComponentName().getClassName() + " 实名认证   =================================");
            // Unlike verifyIdCard, this asks SdkEntry for a full RealNameInfo and not a single
            // value.
            SdkEntry.getInstance().queryRealName(activity, new VerifyCallback() {
                @Override
                public void onVerified(RealNameInfo realNameInfo) {
                    if (verifyIdCardVCallback != null) {
                        // Constructor argument order is isVerified, age, underage, playTime,
                        // copied field by field from RealNameInfo.
                        verifyIdCardVCallback.onSuccess(new VerifyIdCardInfo(realNameInfo.getIsVerified(),
                                realNameInfo.getAge(), realNameInfo.getUnderage(), realNameInfo.getPlayTime()));
                    } else {
                        Logger.e("IVerifyIdCardVCallback is null");
                    }
                }

                @Override
                public void onFail(String error) {
                    if (verifyIdCardVCallback != null) {
                        verifyIdCardVCallback.onFail(error);
                    } else {
                        Logger.e("IVerifyIdCardVCallback is null");
                    }
                }
            });
            // As in verifyIdCard, true means the query was started, not that the user is verified.
            invokeApiSuccess = true;
        } catch (Throwable t) {
            Logger.i("sswl","verifyIdCard2实名认证接口在母包没有接入对应的SDK，确认传参正确即可");
            if (verifyIdCardVCallback != null) {
                verifyIdCardVCallback.onFail("实名认证接口在母包没有接入对应的SDK，确认传参正确即可");
            } else {
                Logger.e("IVerifyIdCardVCallback is null");
            }
        }

        return invokeApiSuccess;
    }
}
