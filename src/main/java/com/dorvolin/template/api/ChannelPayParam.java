/*
 * Carries the fields a channel payment needs: amount, pass-through extension, role, server and
 * product details, an optional sign and extra data for particular channels. It is a mutable,
 * Serializable bean with one getter and setter per field and no checks, so any value, including
 * null or a negative amount, is stored as given.
 */
package com.dorvolin.template.api;

import java.io.Serializable;

/**
 * 渠道支付参数
 */
public class ChannelPayParam implements Serializable {

    private String sign; //渠道sign(可选，及该参数可选传)
    /**
     * Whole numbers only, as an int; this class fixes no unit.
     */
    private int money; //金额
    private String extension; // 订单数据（透传的扩展字段）

    /**
     * The role and server fields describe who owns the order and where; they are independent
     * strings, with no link enforced between IDs and names.
     */
    private String roleId; //订单所属角色ID
    private String roleName; //订单所属角色名称
    private String serverId; //订单所属区服ID
    private String serverName; //订单所属区服名称
    /**
     * Product ID, name and description are likewise plain strings, and none is required.
     */
    private String productId; //商品ID
    private String productName; //商品名称
    private String productDesc; //商品描述
    private String extraData; //特殊参数，给某些渠道sdk使用的

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Strings are wrapped in single quotes and a null prints as 'null', while money prints bare;
     * sign and extension appear in full.
     */
    @Override
    public String toString() {
        return "ChannelPayParam{" +
                "sign='" + sign + '\'' +
                ", money=" + money +
                ", extension='" + extension + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", extraData='" + extraData + '\'' +
                '}';
    }
}
