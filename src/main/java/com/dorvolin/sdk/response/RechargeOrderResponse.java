/*
 * Reads the recharge order number and the o payload string from data.
 */
package com.dorvolin.sdk.response;

import com.dorvolin.sdk.util.Logger;

import org.json.JSONObject;

/**
 * <br>类描述:充值订单号返回
 */
public class RechargeOrderResponse extends BaseResponse {

    public RechargeOrderResponse(String response) {
        super(response);
    }

    private String mOrderSn;
    private String orderPayload;

    @Override
    protected void parseData(JSONObject data) {
        mOrderSn = data.optString("order_sn");
        // Logs the order number before reading o; an absent order_sn is logged and stored as an
        // empty string.
        Logger.log("RechargeOrderResponseData mOrderSn = " + mOrderSn);
        orderPayload = data.optString("o");
    }

    /**
     * 获取订单号
     *
     * @return 订单号
     */
    public String getOrderSn() {
        return mOrderSn;
    }

    public String getOrderPayload() {
        return orderPayload;
    }
}
