/*
 * Verifies a real name and ID card number at the verifyIdcard endpoint, sending them as name and
 * idcard.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 验证实名认证身份证和姓名
 */
public class VerifyIdcardRequest extends BaseRequest {

	//	姓名
	private String mName;
	//	身份证
	private String idcard;

	public VerifyIdcardRequest(Context context, String name, String idcard) {
		super(context);
		this.mName = name;
		this.idcard = idcard;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=user&ac=verifyIdcard";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("name", this.mName);
		params.put("idcard", this.idcard);
		return params;
	}

	/**
	 * Both getters return the stored constructor values unchanged, so callers can read back what
	 * was submitted.
	 */
	public String getName() {
		return mName;
	}

	public String getIdcard() {
		return idcard;
	}
}
