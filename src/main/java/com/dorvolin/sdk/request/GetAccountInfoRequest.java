/*
 * Looks up account details from an SDK token. getParams sends the token as sdk_token alongside the
 * base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 通过token获取账号信息
 */
public class GetAccountInfoRequest extends BaseRequest {

	//	sdk token
	private String sdkToken;

	/**
	 * The token is kept as given and is read only when the parameters are built.
	 */
	public GetAccountInfoRequest(Context context, String sdkToken) {
		super(context);
		this.sdkToken = sdkToken;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=getAccountInfo";

	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("sdk_token", this.sdkToken);
		return params;
	}
}
