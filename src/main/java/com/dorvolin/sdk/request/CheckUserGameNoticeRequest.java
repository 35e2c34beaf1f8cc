/*
 * Checks for user game notices using a fixed notice URL and only the base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 检测用户游戏通知
 */
public class CheckUserGameNoticeRequest extends BaseRequest {
	public CheckUserGameNoticeRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=notice&ac=checkUserGameNotice";
	}
}
