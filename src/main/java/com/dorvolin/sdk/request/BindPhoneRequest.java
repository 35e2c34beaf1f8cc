/*
 * Binds a phone number to the account. The constructor stores the phone and SMS code, and
 * getParams adds both to the base parameters for the fixed bindPhone endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 绑定手机号码
 */
public class BindPhoneRequest extends BaseRequest {

	//	短信验证码
	private String code;
	//	手机号
	private String phone;

	public BindPhoneRequest(Context context,String phone,String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=user&ac=bindPhone";
	}

	@Override
	public Map<String, String> getParams() {
		// Starts from the map BaseRequest builds, so its shared fields are sent along with phone
		// and code.
		Map<String, String> params = super.getParams();
		params.put("phone", this.phone);
		params.put("code", this.code);
		return params;
	}
}
