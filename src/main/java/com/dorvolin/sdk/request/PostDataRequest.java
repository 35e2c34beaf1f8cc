/*
 * Reports data of a given type. getParams sends the type as post_type and packs the caller's map
 * into one JSON string under post_params.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报数据
 */
public class PostDataRequest extends BaseRequest {

	//	上报类型
	private String postType;
	//	上报字段
	private Map<String,Object> postParams;

	public PostDataRequest(Context context, String postType, Map<String,Object> postParams) {
		super(context);
		this.postType = postType;
		this.postParams = postParams;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=ad&ac=postData";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("post_type", this.postType);

		// A new JSONObject is built on each call, so a null or empty map still sends "{}". A map
		// of level to 5 gives {"level":5}.
		JSONObject postParamsJsonObject = new JSONObject();
		try {
			if(this.postParams != null && this.postParams.size() > 0){
				for (String paramKey: this.postParams.keySet()
				) {
					postParamsJsonObject.put(paramKey,this.postParams.get(paramKey));
				}
			}
		} catch (JSONException e) {
			// If a put throws JSONException, the trace is printed and the keys added before it are
			// still sent.
			e.printStackTrace();
		}

		params.put("post_params",postParamsJsonObject.toString());
		return params;
	}
}
