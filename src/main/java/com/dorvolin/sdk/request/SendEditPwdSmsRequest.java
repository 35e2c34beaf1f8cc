/*
 * Sends a password-recovery SMS code to a phone number, which is the only value it adds to the
 * base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 发送找回密码验证码
 */
public class SendEditPwdSmsRequest extends BaseRequest {
	//	手机号
	private String phone;

	public SendEditPwdSmsRequest(Context context, String phone) {
		super(context);
		this.phone = phone;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=sendEditPwdSms";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("phone", this.phone);
		return params;
	}
}
