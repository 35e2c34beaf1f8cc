/*
 * Performs one-click login by sending an access token, as access_token, with the base parameters
 * to the oneClickLogin endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 一键登录
 */
public class OneClickLoginRequest extends BaseRequest {

	/**
	 * Set only in the constructor and sent unchanged.
	 */
	private String accessToken;

	public OneClickLoginRequest(Context context,String accessToken) {
		super(context);
		this.accessToken = accessToken;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=oneClickLogin";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("access_token", this.accessToken);
		return params;
	}
}
