/*
 * Starts game initialization by calling the Android init endpoint with only the base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 游戏初始化
 */
public class GameInitRequest extends BaseRequest {

	public GameInitRequest(Context context) {
		super(context);
	}


	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=sys&ac=gameInitByAndroid";
	}

}
