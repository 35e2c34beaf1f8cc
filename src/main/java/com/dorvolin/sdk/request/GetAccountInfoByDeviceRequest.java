/*
 * Fetches account info by device identity. It adds no parameters of its own, so only the base
 * fields reach the endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

/**
 * 根据设备DeviceId和IMEI获取账号信息
 */
public class GetAccountInfoByDeviceRequest extends BaseRequest {

	public GetAccountInfoByDeviceRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=getAccountInfoByDeviceIdAndImei";

	}

}
