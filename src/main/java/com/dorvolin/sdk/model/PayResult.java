/*
 * Describes how a payment ended: error text, order serial, and whether the caller must still query
 * the order's final state. toString prints all three fields for logging.
 */
package com.dorvolin.sdk.model;

/**
 * 支付结果实体
 */
public class PayResult {

    private String mError;

    private String mOrderSn;

    // 是否需要查询订单结果
    private boolean mNeedQueryResult;

    /**
     * Every value is stored as given; error may be null, and nothing here ties error to orderSn.
     */
    public PayResult(String error, String orderSn, boolean needQueryResult) {
        mError = error;
        mOrderSn = orderSn;
        mNeedQueryResult = needQueryResult;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        mError = error;
    }

    public String getOrderSn() {
        return mOrderSn;
    }

    public void setOrderSn(String orderSn) {
        mOrderSn = orderSn;
    }

    public boolean isNeedQueryResult() {
        return mNeedQueryResult;
    }

    public void setNeedQueryResult(boolean needQueryResult) {
        mNeedQueryResult = needQueryResult;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "mError='" + mError + '\'' +
                ", mOrderSn='" + mOrderSn + '\'' +
                ", mNeedQueryResult=" + mNeedQueryResult +
                '}';
    }
}
