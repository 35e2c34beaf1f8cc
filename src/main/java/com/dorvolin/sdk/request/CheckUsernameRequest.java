/*
 * Checks whether a username is registered, sending the name and a check type to the checkUsername
 * endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 检测账号是否注册
 */
public class CheckUsernameRequest extends BaseRequest {

	//	用户名
	private String username;
	//	检测类型
	private String userType;

	public CheckUsernameRequest(Context context, String username, String userType) {
		super(context);
		this.username = username;
		this.userType = userType;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=checkUsername";
	}

	@Override
	public Map<String, String> getParams() {
		// The check type goes out as user_type. Both values are passed through as given, with no
		// checks in this class.
		Map<String, String> params = super.getParams();
		params.put("username", this.username);
		params.put("user_type", this.userType);

		return params;
	}
}
