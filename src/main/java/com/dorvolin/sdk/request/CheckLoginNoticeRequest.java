/*
 * Calls the login notice check endpoint with only the base parameters, since getParams is not
 * overridden.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 检测登录通知
 */
public class CheckLoginNoticeRequest extends BaseRequest {

	public CheckLoginNoticeRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=notice&ac=checkLoginNotice";
	}
}
