/*
 * Asks the ad endpoint whether a recharge for one order may be reported, sending the order number
 * and the amount.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 检测是否允许上报充值
 */
public class CheckPostRequest extends BaseRequest {

	//订单号
	private String mOrderSn;
	//充值金额
	private float money;

	public CheckPostRequest(Context context,String orderSn,float money) {
		super(context);
		this.mOrderSn = orderSn;
		this.money = money;
	}


	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=ad&ac=checkPost";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("order_sn", mOrderSn);
		// The float amount becomes text through String.valueOf, so 6 is sent as "6.0" and 6.5 as
		// "6.5".
		params.put("money", String.valueOf(money));

		return params;
	}
}
