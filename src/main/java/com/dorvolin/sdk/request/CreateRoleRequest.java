/*
 * Reports a newly created game role. The constructor takes server, role and level details, and
 * getParams adds all seven to the base parameters for the createRole endpoint.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 游戏角色创建数据接口
 */
public class CreateRoleRequest extends BaseRequest {
	//	游戏服务器ID
	private String serverId;
	//	游戏服务器名称
	private String serverName;
	//	游戏角色ID
	private String roleId;
	//	游戏角色名称
	private String roleName;
	//	游戏角色等级
	private String roleLevel;
	//	其它等级
	private String roleOtherLevel;
	//	游戏角色VIP等级
	private String roleVipLevel;

	/**
	 * All seven arguments are Strings in field order, so two swapped values such as roleId and
	 * roleName still compile.
	 */
	public CreateRoleRequest(Context context,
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
		return "https://account.game.example/?ct=index&ac=createRole";
	}

	@Override
	public Map<String, String> getParams() {
		// Each field maps to a snake_case key, so roleOtherLevel goes out as role_other_level. The
		// role level and server login requests use the same seven keys.
		Map<String, String> params = super.getParams();
		params.put("server_id", this.serverId);
		params.put("server_name", this.serverName);
		params.put("role_id", this.roleId);
		params.put("role_name", this.roleName);
		params.put("role_level", this.roleLevel);
		params.put("role_other_level", this.roleOtherLevel);
		params.put("role_vip_level", this.roleVipLevel);
		return params;
	}
}
