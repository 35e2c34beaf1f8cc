/*
 * Reads validation rules from the getRegexp endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 读取验证规则
 */
public class GetRegexpRequest extends BaseRequest {


	public GetRegexpRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=sys&ac=getRegexp";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The language value is fixed to Java on every call, and no constructor argument can
		// change it.
		params.put("language", "Java");
		return params;
	}
}
