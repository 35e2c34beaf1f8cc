/*
 * Verifies a dynamic password by sending it under the key name key to the verifyDynamicPassword
 * endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 验证动态密码
 */
public class VerifyDynamicPasswordRequest extends BaseRequest {

	//	动态密码
	private String key;

	public VerifyDynamicPasswordRequest(Context context, String key) {
		super(context);
		this.key = key;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=verifyDynamicPassword";
	}

	@Override
	public Map<String, String> getParams() {
		// The password is not changed here, and the raw value goes into the base parameter map.
		Map<String, String> params = super.getParams();
		params.put("key", this.key);
		return params;
	}
}
