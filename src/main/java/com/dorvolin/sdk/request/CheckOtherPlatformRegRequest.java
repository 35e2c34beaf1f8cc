/*
 * Asks whether a third-party platform identity is already registered, sending its platform type
 * and id to checkOtherPlatformReg.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 检测其他平台key是否注册
 */
public class CheckOtherPlatformRegRequest extends BaseRequest {

	//	第三方平台类型
	private String openPlatform;
	//	第三方平台key
	private String openId;

	public CheckOtherPlatformRegRequest(Context context, String openPlatform, String openId) {
		super(context);
		this.openPlatform = openPlatform;
		this.openId = openId;
	}


	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=checkOtherPlatformReg";
	}

	@Override
	public Map<String, String> getParams() {
		// The keys are all lower case, openplatform and openid, unlike the camel-case fields that
		// feed them.
		Map<String, String> params = super.getParams();
		params.put("openplatform", this.openPlatform);
		params.put("openid", this.openId);

		return params;
	}
}
