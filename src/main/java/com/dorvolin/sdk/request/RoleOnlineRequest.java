/*
 * Reports a role going online or offline, sending server and role identity plus an online type to
 * the roleOnline endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 游戏角色上下线
 */
public class RoleOnlineRequest extends BaseRequest {

	//	游戏服务器ID
	private String serverId;
	//	游戏服务器名称
	private String serverName;
	//	游戏角色ID
	private String roleId;
	//	游戏角色名称
	private String roleName;
	//	上下线
	private String onlineType;

	/**
	 * Unlike the role level requests, no level fields are taken. The fifth value, onlineType, says
	 * which way the change goes.
	 */
	public RoleOnlineRequest(Context context,
			String serverId,
			String serverName,
			String roleId,
			String roleName,
			String onlineType) {
		super(context);
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.onlineType = onlineType;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=roleOnline";
	}

	@Override
	public Map<String, String> getParams() {
		// onlineType is sent as online_type exactly as passed, and its values are not checked in
		// this class.
		Map<String, String> params = super.getParams();
		params.put("server_id", this.serverId);
		params.put("server_name", this.serverName);
		params.put("role_id", this.roleId);
		params.put("role_name", this.roleName);
		params.put("online_type", this.onlineType);
		return params;
	}
}
