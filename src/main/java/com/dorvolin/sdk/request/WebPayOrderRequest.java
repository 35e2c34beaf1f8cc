/*
 * Describes a web payment order. The constructor stores eleven order, role and goods fields, and
 * getParams adds them. The target URL starts at the pay host's web endpoint but can be replaced.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class WebPayOrderRequest extends BaseRequest {
	/**
	 * The only field that can change after construction, and getUrl returns whatever it holds when
	 * called.
	 */
	private String url = "https://pay.game.example/?ct=index&ac=web";

	private String gameRoleId;
	private String gameRoleName;
	private String gameRoleLevel;
	private String cpTradeSn;
	private String money;
	private String moneyType;
	private String goodsId;
	private String goodsName;
	private String goodsDesc;
	private String server;
	private String extInfo;

	public WebPayOrderRequest(Context context, String gameRoleId,
							String gameRoleName,
							String gameRoleLevel,
							String cpTradeSn,
							String money,
							String moneyType,
							String goodsId,
							String goodsName,
							String goodsDesc,
							String server,
							String extInfo) {
		super(context);
		this.gameRoleId = gameRoleId;
		this.gameRoleName = gameRoleName;
		this.gameRoleLevel = gameRoleLevel;
		this.cpTradeSn = cpTradeSn;
		this.money = money;
		this.moneyType = moneyType;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.server = server;
		this.extInfo = extInfo;
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	/**
	 * The new value is not checked, and getUrl returns it exactly as given.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public Map<String, String> getParams() {
		// extInfo goes out as extinfo with no underscore, while the other multiword keys are
		// snake_case, for example cpTradeSn as cp_trade_sn.
		Map<String, String> params = super.getParams();
		params.put("game_role_id", this.gameRoleId);
		params.put("game_role_name", this.gameRoleName);
		params.put("game_role_level", this.gameRoleLevel);
		params.put("cp_trade_sn", this.cpTradeSn);
		params.put("money", this.money);
		params.put("extinfo", this.extInfo);
		params.put("money_type", this.moneyType);
		params.put("goods_id", this.goodsId);
		params.put("goods_name", this.goodsName);
		params.put("goods_desc", this.goodsDesc);
		params.put("server", this.server);
		return params;
	}


}
