/*
 * Asks the pay host whether a role level and an amount meet its requirements, sending both as
 * strings.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 校验等级与金额是否符合要求
 */
public class CheckLevelMoneyRequest extends BaseRequest {
	private String gameRoleLevel;
	private String money;

	public CheckLevelMoneyRequest(Context context, String gameRoleLevel, String money) {
		super(context);
		this.gameRoleLevel = gameRoleLevel;
		this.money = money;
	}

	@Override
	public String getUrl() {
		return "https://pay.game.example/?ct=index&ac=jc";
	}

	@Override
	public Map<String, String> getParams() {
		// The level goes out as game_role_level and the amount as money, both unchanged from the
		// constructor strings.
		Map<String, String> params = super.getParams();
		params.put("game_role_level", gameRoleLevel);
		params.put("money", money);

		return params;
	}

}
