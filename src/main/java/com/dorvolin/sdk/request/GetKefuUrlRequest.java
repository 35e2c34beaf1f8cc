/*
 * Fetches the online support link, sending only the base parameters to getOnlineKefuUrl.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 获取客服链接
 */
public class GetKefuUrlRequest extends BaseRequest {

	public GetKefuUrlRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=sys&ac=getOnlineKefuUrl";
	}

}
