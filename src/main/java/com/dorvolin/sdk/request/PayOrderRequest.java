/*
 * Creates a payment order on the pay host's payOrder action. It has the same field set as
 * PartnerPayRequest: base parameters first, then the caller's optional map, then the order fields.
 * Each value is a string passed through as given, with null values reaching the signed string as
 * the text "null".
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

/**
 * 创建支付订单请求
 */
public class PayOrderRequest extends BaseRequest {
    /**
     * May be null; getParams checks for that before merging.
     */
    private Map<String, String> extraParams;
    private String money;
    private String moneyType;
    private String server;
    private String cpTradeSn;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extInfo;
    
    public PayOrderRequest(Context context, Map<String, String> extraParams, 
                         String money, String server, String cpTradeSn, 
                         String goodsId, String goodsName, String goodsDesc,
                         String roleId, String roleName, String roleLevel, String extInfo) {
        super(context);
        this.extraParams = extraParams;
        this.money = money;
        this.server = server;
        this.cpTradeSn = cpTradeSn;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extInfo = extInfo;
        // Currency is always "CNY"; callers cannot change it through the constructor.
        this.moneyType = "CNY";
    }
    
    @Override
    public String getUrl() {
        return "https://pay.demo.example/?ct=index&ac=payOrder";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Merged before the order fields, so constructor values win on a shared key such as money,
        // but the map can override base keys like app_id.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("money", money);
        params.put("money_type", moneyType);
        params.put("server", server);
        params.put("cp_trade_sn", cpTradeSn);
        params.put("goods_id", goodsId);
        params.put("goods_name", goodsName);
        params.put("goods_desc", goodsDesc);
        // Role data goes under game_role_id, game_role_name and game_role_level, separate from the
        // base role_id.
        params.put("game_role_id", roleId);
        params.put("game_role_name", roleName);
        params.put("game_role_level", roleLevel);
        params.put("extinfo", extInfo);
        return params;
    }
}
