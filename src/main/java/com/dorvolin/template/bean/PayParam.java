/*
 * Describes one purchase request: product, price and count, the buying role and its server, VIP
 * level, the game side's order number and an extension string. Every setter returns this, so calls
 * chain, e.g. new PayParam().setProductId("p1").setPrice(600).setCount(2). No setter checks its
 * value, and every field except count starts at null or 0.
 */
package com.dorvolin.template.bean;

import java.io.Serializable;

/***
 * 充值需要的参数
 */
public class PayParam implements Serializable {

    /**
     * 商品ID
     */
    private String productId;

    /**
     * 商品名
     */
    private String productName;

    /**
     * 商品描述
     */
    private String productDesc;

    /**
     * 商品价格
     */
    private int price;

    /**
     * 商品数量，默认为1
     */
    private int count = 1;

    /**
     * 服务器名
     */
    private String serverName;

    /**
     * 服务器ID
     */
    private String serverID;

    /**
     * 角色ID
     */
    private String roleID;

    /**
     * 角色等级
     */
    private int roleLevel;

    /**
     * 角色名
     */
    private String roleName;

    /**
     * VIP等级
     */
    private int vipLevel;

    /**
     * 游戏方订单号
     */
    private String cpOrderId;

    /**
     * 扩展信息
     */
    private String extend;

    public String getProductId() {
        return productId;
    }

    public PayParam setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public PayParam setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public PayParam setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Any int is kept, including zero or negative; the class never combines price with count.
     */
    public PayParam setPrice(int price) {
        this.price = price;
        return this;
    }

    public int getCount() {
        return count;
    }

    /**
     * Replaces the default without a check, so setCount(0) stores 0.
     */
    public PayParam setCount(int count) {
        this.count = count;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public PayParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * The getter and setter use the ID spelling of the serverID field; the same holds for roleID.
     */
    public String getServerID() {
        return serverID;
    }

    public PayParam setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public String getRoleID() {
        return roleID;
    }

    public PayParam setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public PayParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    /**
     * extend is a free-form string that nothing here parses.
     */
    public String getExtend() {
        return extend;
    }

    public PayParam setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    /**
     * Separate from OrderParam's sswlOrderId; this class never fills it.
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    public PayParam setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    /**
     * roleLevel and vipLevel are ints with no range enforced here.
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    public PayParam setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public PayParam setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    /**
     * Prints all thirteen fields, strings quoted and numbers bare, so an unset count shows 1.
     */
    @Override
    public String toString() {
        return "PayParam{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", serverName='" + serverName + '\'' +
                ", serverID='" + serverID + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleName='" + roleName + '\'' +
                ", vipLevel=" + vipLevel +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
