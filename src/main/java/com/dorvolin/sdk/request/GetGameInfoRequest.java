/*
 * Fetches game information from the getGameInfo endpoint, sending only the base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 获取游戏信息
 */
public class GetGameInfoRequest extends BaseRequest {

	public GetGameInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=sys&ac=getGameInfo";
	}


}
