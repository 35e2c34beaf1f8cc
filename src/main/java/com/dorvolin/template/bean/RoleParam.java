/*
 * Describes a game role at an event such as entering a server, creating a role, levelling up or
 * leaving a server, chosen by the type string. String fields default to the placeholder "无" and
 * numbers to 0, except roleId, serverId and type, which start null. Every setter returns this for
 * chaining, and several long fields also have deprecated int setters that widen the value into the
 * same field.
 */
package com.dorvolin.template.bean;

import java.io.Serializable;

/**
 * 角色信息
 */
public class RoleParam implements Serializable {

    /**
     * Allowed values for type; setType checks nothing, so any string, or null, is kept.
     */
    public static final String TYPE_ENTER_SERVER = "enterServer";
    public static final String TYPE_CREATE_ROLE = "createRole";
    public static final String TYPE_LEVEL_UP = "levelUp";
    public static final String TYPE_EXIT_SERVER = "exitServer"; //角色退出

    /**
     * Null until setType is called.
     */
    private String type; //操作类型

    /**
     * No default, so it is null until set, while roleName starts as "无".
     */
    private String roleId; //角色ID
    private String roleName = "无"; //角色名
    private int roleLevel = 0; //角色等级
    /**
     * roleCTime and roleLevelUpTime are longs starting at 0; this class sets no unit for them.
     */
    private long roleCTime = 0; //角色创建时间

    private String serverId; //服务器id
    private String serverName = "无"; //服务器名称
    private int vipLevel = 0; //VIP等级

    private long roleLevelUpTime = 0; //角色升级时间

    private String chapter = "无"; //章节
    private String gender = "无"; //角色性别
    private String profession = "无"; //角色职业

    /**
     * A long with no initializer, so it is 0 until set, like balanceId and balanceNum.
     */
    private long professionId; //职业ID
    private long power = 0; //战力

    private long balanceId; //余额类型ID
    private String balanceName = "无"; //余额名称 (角色拥有货币名称,游戏方自定义 如:星币 金币等。)
    private long balanceNum; //余额总量

    /**
     * partyId and partyProfessionId default to 0, and partyName and partyProfessionName to "无".
     */
    private long partyId = 0;
    private String partyName = "无";
    private long partyProfessionId = 0;
    private String partyProfessionName = "无";

    /**
     * Defaults to 0 and has only an int setter, with no long form.
     */
    private int roleOtherLevel;

    /**
     * false unless setFromH5(true) is called.
     */
    private boolean fromH5;

    public String getType() {
        return type;
    }

    /**
     * Returns this, so calls chain: new
     * RoleParam().setType(RoleParam.TYPE_LEVEL_UP).setRoleLevel(10).
     */
    public RoleParam setType(String type) {
        this.type = type;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleParam setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleParam setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public RoleParam setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public RoleParam setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * vipLevel is an int starting at 0, with no range check.
     */
    public RoleParam setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public RoleParam setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    public String getChapter() {
        return chapter;
    }

    /**
     * Any string replaces the placeholder, including null.
     */
    public RoleParam setChapter(String chapter) {
        this.chapter = chapter;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public RoleParam setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getProfession() {
        return profession;
    }

    public RoleParam setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public long getProfessionId() {
        return professionId;
    }

    public RoleParam setProfessionId(long professionId) {
        this.professionId = professionId;
        return this;
    }

    /**
     * Widens the int into the long field, so the result matches the long setter. An int argument
     * such as setProfessionId(3) binds to this deprecated overload, and a long such as 3L binds to
     * the other.
     */
    @Deprecated
    public RoleParam setProfessionId(int professionId) {
        this.professionId = professionId;
        return this;
    }

    public long getPower() {
        return power;
    }

    public RoleParam setPower(long power) {
        this.power = power;
        return this;
    }

    /**
     * Same widening as setProfessionId(int): setPower(5000) picks this overload and
     * setPower(5000L) the long one.
     */
    @Deprecated
    public RoleParam setPower(int power) {
        this.power = power;
        return this;
    }

    public long getBalanceId() {
        return balanceId;
    }

    public RoleParam setBalanceId(long balanceId) {
        this.balanceId = balanceId;
        return this;
    }

    /**
     * Widens into the long field like the other deprecated int setters.
     */
    @Deprecated
    public RoleParam setBalanceId(int balanceId) {
        this.balanceId = balanceId;
        return this;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public RoleParam setBalanceName(String balanceName) {
        this.balanceName = balanceName;
        return this;
    }

    public long getBalanceNum() {
        return balanceNum;
    }

    public RoleParam setBalanceNum(long balanceNum) {
        this.balanceNum = balanceNum;
        return this;
    }

    /**
     * An int balance is widened; totals past the int range need the long overload.
     */
    @Deprecated
    public RoleParam setBalanceNum(int balanceNum) {
        this.balanceNum = balanceNum;
        return this;
    }

    public long getPartyId() {
        return partyId;
    }

    public RoleParam setPartyId(long partyId) {
        this.partyId = partyId;
        return this;
    }

    /**
     * Widens into partyId; the result matches setPartyId(long).
     */
    @Deprecated
    public RoleParam setPartyId(int partyId) {
        this.partyId = partyId;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public RoleParam setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public long getPartyProfessionId() {
        return partyProfessionId;
    }

    public RoleParam setPartyProfessionId(long partyProfessionId) {
        this.partyProfessionId = partyProfessionId;
        return this;
    }

    /**
     * Widens into partyProfessionId and has no other effect.
     */
    @Deprecated
    public RoleParam setPartyProfessionId(int partyProfessionId) {
        this.partyProfessionId = partyProfessionId;
        return this;
    }

    public String getPartyProfessionName() {
        return partyProfessionName;
    }

    public RoleParam setPartyProfessionName(String partyProfessionName) {
        this.partyProfessionName = partyProfessionName;
        return this;
    }

    public int getRoleOtherLevel() {
        return roleOtherLevel;
    }

    public RoleParam setRoleOtherLevel(int roleOtherLevel) {
        this.roleOtherLevel = roleOtherLevel;
        return this;
    }

    public boolean isFromH5() {
        return fromH5;
    }

    public RoleParam setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
        return this;
    }

    /**
     * Prints each of the 23 instance fields; an unset roleId or serverId shows as 'null' in
     * quotes.
     */
    @Override
    public String toString() {
        return "RoleParam{" +
                "type='" + type + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleCTime=" + roleCTime +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vipLevel=" + vipLevel +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", chapter='" + chapter + '\'' +
                ", gender='" + gender + '\'' +
                ", profession='" + profession + '\'' +
                ", professionId=" + professionId +
                ", power=" + power +
                ", balanceId=" + balanceId +
                ", balanceName='" + balanceName + '\'' +
                ", balanceNum=" + balanceNum +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", partyProfessionId=" + partyProfessionId +
                ", partyProfessionName='" + partyProfessionName + '\'' +
                ", roleOtherLevel=" + roleOtherLevel +
                ", fromH5=" + fromH5 +
                '}';
    }

}
