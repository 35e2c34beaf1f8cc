/*
 * Calls the getSdkRedDot endpoint, sending only the base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class GetSdkRedDotRequest extends BaseRequest {

	public GetSdkRedDotRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=sys&ac=getSdkRedDot";
	}

}
