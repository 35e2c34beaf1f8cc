/*
 * Checks whether an SMS code is correct by sending the stored phone and code to the checkSms
 * endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 检测短信验证码是否正确
 */
public class CheckSmsRequest extends BaseRequest {

	//	手机号
	private String phone;
	//	短信码
	private String code;

	public CheckSmsRequest(Context context, String phone, String code) {
		super(context);
		this.phone = phone;
		this.code = code;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=checkSms";
	}

	@Override
	public Map<String, String> getParams() {
		// Both values are added to the base map under the plain keys phone and code.
		Map<String, String> params = super.getParams();
		params.put("phone", this.phone);
		params.put("code", this.code);
		return params;
	}
}
