/*
 * Fetches live-play notice info from the livePlay endpoint, using only the base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 获取直播通知信息
 */
public class GetLiveNoticeRequest extends BaseRequest {
	public GetLiveNoticeRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=livePlay&ac=getLiveNoticeInfo";
	}
}
