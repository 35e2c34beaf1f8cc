/*
 * Fetches user info from the user getUserInfo endpoint, sending only the base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class GetUserInfoRequest extends BaseRequest {

	public GetUserInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=user&ac=getUserInfo";
	}
}
