/*
 * Claims the phone-binding gift. No extra parameters are added, so only the base fields are sent.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 领取绑定手机礼包
 */
public class GetGiftByBindPhoneRequest extends BaseRequest {


	public GetGiftByBindPhoneRequest(Context context) {
		super(context);
	}


	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=gift&ac=getGiftByBindPhone";
	}
}
