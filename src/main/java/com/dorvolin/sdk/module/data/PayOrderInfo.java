/*
 * Describes a payment order: the product, price and quantity, the game server and role, the game
 * side's order id, a free extend value and a success flag. Each setter returns the same instance,
 * so an order can be built in one chained expression. Because it is Serializable, it can be placed
 * in a Bundle or an Intent extra.
 */
package com.dorvolin.sdk.module.data;

import java.io.Serializable;

/**
 * 支付订单信息
 */

public class PayOrderInfo implements Serializable {

    private String productId;//商品ID
    private String productName;//商品名称
    private String productDesc;//商品描述
    /**
     * Integer amount whose unit is not defined here; no conversion or rounding happens in this
     * class.
     */
    private int price;//支付金额
    private String serverName;//游戏区服名称
    private String serverID;//游戏区服ID
    private String roleID;//游戏角色ID
    private String roleName;//游戏角色名称
    private String extend;//自定义参数
    private String cpOrderId;//游戏方订单id
    /**
     * Stays false until setSuccess is called; no field is validated, so unset strings stay null
     * and unset numbers stay 0.
     */
    private boolean isSuccess;
    /**
     * Defaults to 0, and nothing checks that it is positive.
     */
    private int quantity;


    public String getProductId() {
        return productId;
    }

    /**
     * Builder style, for example new PayOrderInfo().setProductId(id).setPrice(600).setQuantity(1)
     * yields one object with all three values set.
     */
    public PayOrderInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public PayOrderInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public PayOrderInfo setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public PayOrderInfo setPrice(int price) {
        this.price = price;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public PayOrderInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getServerID() {
        return serverID;
    }

    public PayOrderInfo setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public String getRoleID() {
        return roleID;
    }

    public PayOrderInfo setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public PayOrderInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getExtend() {
        return extend;
    }

    public PayOrderInfo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public PayOrderInfo setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public PayOrderInfo setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public int getQuantity() {
        return quantity;
    }

    public PayOrderInfo setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
