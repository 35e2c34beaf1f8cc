/*
 * Checks a username and token pair by posting both to the checkToken endpoint on top of the base
 * parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 检测token
 */
public class CheckTokenRequest extends BaseRequest {

	/**
	 * Both fields are set once in the constructor and only read when getParams builds the map.
	 */
	private String username;
	private String token;

	public CheckTokenRequest(Context context, String username, String token) {
		super(context);
		this.username = username;
		this.token = token;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=checkToken";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("username", this.username);
		params.put("token", this.token);
		return params;
	}
}
