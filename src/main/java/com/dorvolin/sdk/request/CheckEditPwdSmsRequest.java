/*
 * Checks a password-recovery SMS code by sending the stored phone and code to the checkEditPwdSms
 * endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 检测找回密码验证码
 */
public class CheckEditPwdSmsRequest extends BaseRequest {
	//	手机号
	private String phone;
	//	短信码
	private String code;

	public CheckEditPwdSmsRequest(Context context, String phone, String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=checkEditPwdSms";
	}

	@Override
	public Map<String, String> getParams() {
		// Adds to the map from BaseRequest instead of making a new one, so shared fields travel
		// with phone and code.
		Map<String, String> params = super.getParams();
		params.put("phone", this.phone);
		params.put("code", this.code);
		return params;
	}
}
