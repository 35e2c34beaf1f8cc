/*
 * Reports a role logging in to a game server. Seven server, role and level fields are stored once
 * and sent through getParams to serverLogin.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class ServerLoginRequest extends BaseRequest {

	private String serverId; //游戏服务器ID
	private String serverName; //游戏服务器名称
	private String roleId; //游戏角色ID
	private String roleName; //游戏角色名称
	private String roleLevel; //游戏角色等级
	private String roleOtherLevel; //游戏角色其它等级
	private String roleVipLevel; //游戏角色VIP等级

	/**
	 * Takes the same seven arguments, in the same order, as the role level and create-role
	 * requests.
	 */
	public ServerLoginRequest(Context context,
			String serverId,
			String serverName,
			String roleId,
			String roleName,
			String roleLevel,
			String roleOtherLevel,
			String roleVipLevel) {
		super(context);
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.roleOtherLevel = roleOtherLevel;
		this.roleVipLevel = roleVipLevel;
	}

	@Override
	public String getUrl() {
		return "https://account.game.example/?ct=index&ac=serverLogin";
	}

	@Override
	public Map<String, String> getParams() {
		// Values go in unchanged under snake_case keys, for example roleVipLevel as
		// role_vip_level.
		Map<String, String> params = super.getParams();
		params.put("server_id", serverId);
		params.put("server_name", serverName);
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		params.put("role_level", roleLevel);
		params.put("role_other_level", roleOtherLevel);
		params.put("role_vip_level", roleVipLevel);
		return params;
	}

}
