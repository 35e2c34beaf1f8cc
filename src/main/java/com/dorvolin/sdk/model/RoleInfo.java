/*
 * Describes a game role for the role-report calls in GameSdk: submitRoleInfo, enterGame and
 * upgradeRole. The eight constructor fields have setters that return this so they can be chained,
 * for example new RoleInfo(...).setRoleLevel(2).setRoleVipLevel(1). fromH5 is outside the
 * constructor and starts as false.
 */
package com.dorvolin.sdk.model;

/**
 * 角色信息实体
 */
public class RoleInfo {

    // 区服ID
    private String serverId;
    // 区服名称
    private String serverName;
    // 角色ID
    private String roleId;
    // 角色名称
    private String roleName;
    // 角色等级
    private int roleLevel;
    // 角色其他等级
    private int roleOtherLevel;
    // vip等级
    private int roleVipLevel;
    // 角色职业
    private String profession;
    // 是否来自H5
    private boolean fromH5;

    /**
     * The arguments follow the field order, with four Strings, three int levels and then
     * profession; fromH5 is not set here.
     */
    public RoleInfo(String serverId, String serverName, String roleId, String roleName, int roleLevel,
                    int roleOtherLevel, int roleVipLevel, String profession) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleOtherLevel = roleOtherLevel;
        this.roleVipLevel = roleVipLevel;
        this.profession = profession;
    }

    public String getServerId() {
        return serverId;
    }

    public RoleInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getRoleOtherLevel() {
        return roleOtherLevel;
    }

    public RoleInfo setRoleOtherLevel(int roleOtherLevel) {
        this.roleOtherLevel = roleOtherLevel;
        return this;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public RoleInfo setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
        return this;
    }

    public String getProfession() {
        return profession;
    }

    public RoleInfo setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public boolean isFromH5() {
        return fromH5;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot be chained and must be called last
     * or on its own.
     */
    public void setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
    }

    @Override
    public String toString() {
        // The int levels are wrapped in quotes as well, for example roleLevel='5', while fromH5 is
        // printed unquoted, as in fromH5=false.
        return "RoleInfo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleOtherLevel='" + roleOtherLevel + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", profession='" + profession + '\'' +
                ", fromH5=" + fromH5 +
                '}';
    }
}
