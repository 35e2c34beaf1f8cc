/*
 * Shared payment constants: two string flags, an error code, and key names for payment parameters.
 */
package com.dorvolin.template.channel;

/**
 * @describe 支付静态常量详细数据
 */

public class PayConstants {
    /**
     * The flags are strings, not booleans, so they are compared as strings.
     */
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";

    public static final int ERROR_CODE = -1018;

    /**
     * From here on, each constant's value is its own lowercase snake_case name, used as a
     * parameter key.
     */
    public static final String MONEY_TYPE = "money_type";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_NAME = "goods_name";
    public static final String GOODS_DESC = "goods_desc";
    public static final String SERVER = "server";
    public static final String H5_URL = "h5_url";
    public static final String GAME_ROLE_ID = "game_role_id";
    public static final String GAME_ROLE_NAME = "game_role_name";
    public static final String GAME_ROLE_LEVEL = "game_role_level";
    public static final String CP_TRADE_SN = "cp_trade_sn";
    public static final String ORDER_SN = "order_sn";
    public static final String MONEY = "money";
    public static final String EXTINFO = "extinfo";
    public static final int PAY_TYPE = 1;
}
