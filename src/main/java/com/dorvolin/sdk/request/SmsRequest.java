/*
 * Requests an SMS verification code for a phone, sending the phone and a code type to the sms
 * endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 发送短信验证码
 */
public class SmsRequest extends BaseRequest {

	//	手机号
	private String phone;
	//	验证码类型
	private String type;

	public SmsRequest(Context context, String phone, String type) {
		super(context);
		this.phone = phone;
		this.type = type;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=sms";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The type string is passed through unchanged, and its values are not checked in this
		// class.
		params.put("type", this.type);
		params.put("phone", this.phone);
		return params;
	}
}
