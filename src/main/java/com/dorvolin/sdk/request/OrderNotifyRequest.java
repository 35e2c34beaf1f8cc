/*
 * Posts the caller's order serial number as order_sn, along with the base parameters, to the
 * partner host's zfhd action.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 订单通知请求
 */
public class OrderNotifyRequest extends BaseRequest {
    private String mOrderSn;
    
    public OrderNotifyRequest(Context context, String orderSn) {
        super(context);
        this.mOrderSn = orderSn;
    }
    
    @Override
    public String getUrl() {
        return "https://partner.demo.example/?ct=index&ac=zfhd";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Put after super.getParams(), so this value replaces any order_sn from the base map or
        // ExtraParams.
        params.put("order_sn", mOrderSn);
        return params;
    }
}
