/*
 * Claims the code for a single gift, sending its id as gift_id with the base parameters to the
 * getGiftCode endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 领取礼包码
 */
public class GetGiftCodeRequest extends BaseRequest {

	private String giftId;

	public GetGiftCodeRequest(Context context,String giftId) {
		super(context);
		this.giftId = giftId;
	}


	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=gift&ac=getGiftCode";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("gift_id",this.giftId);
		return params;
	}
}
