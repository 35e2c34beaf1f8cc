/*
 * Registers the push device id with the push endpoint, adding it to the base parameters as
 * push_device_id.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 设置推送deviceID
 */
public class SetDeviceIdRequest extends BaseRequest {

	//	推送device id
	private String pushDeviceId;

	/**
	 * The id is held unchanged until getParams builds the request.
	 */
	public SetDeviceIdRequest(Context context ,String pushDeviceId) {
		super(context);
		this.pushDeviceId = pushDeviceId;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=push&ac=setUserDeviceId";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("push_device_id", this.pushDeviceId);
		return params;
	}
}
