/*
 * Reports a payment outcome: an error text, an order number and two flags for whether the result
 * still needs querying and notifying. All four values come from the constructor, and the setters
 * can change them afterwards.
 */
package com.dorvolin.template.bean;

public class PayResult {

    private String mError;
    private String mOrderSn;
    //是否需要查询充值结果
    private boolean mNeedQueryResult;
    //是否需要通知充值结果
    private boolean mNeedNotifyResult;

    /**
     * Arguments go in field order: error, order number, query flag, notify flag.
     */
    public PayResult(String error, String orderSn, boolean needQueryResult, boolean needNotifyResult) {
        this.mError = error;
        this.mOrderSn = orderSn;
        this.mNeedQueryResult = needQueryResult;
        this.mNeedNotifyResult = needNotifyResult;
    }

    public String getError() {
        return mError;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public String getOrderSn() {
        return mOrderSn;
    }

    public void setOrderSn(String mOrderSn) {
        this.mOrderSn = mOrderSn;
    }

    public boolean isNeedQueryResult() {
        return mNeedQueryResult;
    }

    public void setNeedQueryResult(boolean mNeedQueryResult) {
        this.mNeedQueryResult = mNeedQueryResult;
    }

    public boolean isNeedNotifyResult() {
        return mNeedNotifyResult;
    }

    /**
     * This setter is named setmNeedNotifyResult; its getter is isNeedNotifyResult.
     */
    public void setmNeedNotifyResult(boolean mNeedNotifyResult) {
        this.mNeedNotifyResult = mNeedNotifyResult;
    }

    /**
     * Strings are quoted and the flags print bare.
     */
    @Override
    public String toString() {
        return "PayResult{" +
                "mError='" + mError + '\'' +
                ", mOrderSn='" + mOrderSn + '\'' +
                ", mNeedQueryResult=" + mNeedQueryResult +
                ", mNeedNotifyResult=" + mNeedNotifyResult +
                '}';
    }
}
