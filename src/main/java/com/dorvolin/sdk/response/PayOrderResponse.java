/*
 * Order wrapper whose order info is supplied by the caller through setOrderInfo; getOrderInfo
 * returns null until that call, whatever the reply holds.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:支付訂單生成返回
 */
public class PayOrderResponse extends BaseResponse {

    public PayOrderResponse(String response) {
        super(response);
    }

    private String orderInfo;

    @Override
    protected void parseData(JSONObject data) {
        // 订单信息不在此处保存，由setOrderInfo设置
        data.optString("o", "");
    }

    /**
     * 獲取訂單信息
     *
     * @return 订单信息
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * 設置訂單信息
     *
     * @param orderInfo 訂單信息
     */
    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
