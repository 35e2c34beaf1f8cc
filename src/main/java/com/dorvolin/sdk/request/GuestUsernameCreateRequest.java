/*
 * Creates a guest account by calling guestUsernameCreate. No parameters beyond the base ones are
 * added.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 创建游客账号
 */
public class GuestUsernameCreateRequest extends BaseRequest {

	public GuestUsernameCreateRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=guestUsernameCreate";
	}
}
