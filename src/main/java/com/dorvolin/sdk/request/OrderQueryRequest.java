/*
 * Queries an order on the pay host, identified by order_sn together with the user id sent as uid.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import com.dorvolin.sdk.util.PrefsUtil;

import java.util.Map;

/**
 * 订单查询请求
 */
public class OrderQueryRequest extends BaseRequest {
    private String mOrderSn;
    private String userId;
    
    public OrderQueryRequest(Context context, String orderSn) {
        super(context);
        this.mOrderSn = orderSn;
        // Captured once at construction, so uid reflects prefs at that moment, while the base
        // user_id is re-read each time params are built.
        this.userId = PrefsUtil.getUserId(context);
    }
    
    @Override
    public String getUrl() {
        return "https://pay.demo.example/?ct=index&ac=query";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("order_sn", mOrderSn);
        params.put("uid", userId);
        return params;
    }
}
