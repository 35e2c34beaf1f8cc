/*
 * Queries the update-check endpoint, sending only the base parameters because getParams is left as
 * inherited.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 检测是否有更新提示
 */
public class CheckUpdateRequest extends BaseRequest {

	public CheckUpdateRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=gengXin&ac=jianChaGengXin";
	}
}
