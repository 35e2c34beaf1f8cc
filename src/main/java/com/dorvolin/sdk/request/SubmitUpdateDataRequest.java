/*
 * Submits data about one update, sending the update id and type to the gengXin submit endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 提交更新数据
 */
public class SubmitUpdateDataRequest extends BaseRequest {

	//	更新id
	private String updateId;
	//	更新类型
	private String type;

	public SubmitUpdateDataRequest(Context context,String updateId,String type) {
		super(context);
		this.updateId = updateId;
		this.type = type;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=gengXin&ac=tiJiaoGengXinData";
	}

	@Override
	public Map<String, String> getParams() {
		// Both strings are sent unchanged under update_id and type, on top of the base parameters.
		Map<String, String> params = super.getParams();
		params.put("update_id", this.updateId);
		params.put("type", this.type);
		return params;
	}


}
