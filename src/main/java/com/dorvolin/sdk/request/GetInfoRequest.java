/*
 * Requests info from the sys getInfo endpoint, using only the base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class GetInfoRequest extends BaseRequest {

	public GetInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=sys&ac=getInfo";
	}
}
