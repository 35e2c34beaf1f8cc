/*
 * Fetches SDK unread info from the sys getSdkUnreadInfo endpoint, sending only the base
 * parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class GetSdkUnreadInfoRequest extends BaseRequest {

	public GetSdkUnreadInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=sys&ac=getSdkUnreadInfo";
	}

}
