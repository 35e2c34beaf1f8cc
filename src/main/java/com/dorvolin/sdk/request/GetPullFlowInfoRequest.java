/*
 * Requests live-play pull-flow info for one app id, which getParams adds as sdk_app_id to the base
 * parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class GetPullFlowInfoRequest extends BaseRequest {

	/**
	 * Set only in the constructor and read only when the parameters are built.
	 */
	private String sdkAppId;

	public GetPullFlowInfoRequest(Context context,String sdkAppId){
		super(context);
		this.sdkAppId = sdkAppId;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=livePlay&ac=getPullFlowInfo";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("sdk_app_id",this.sdkAppId);
		return params;
	}


}
