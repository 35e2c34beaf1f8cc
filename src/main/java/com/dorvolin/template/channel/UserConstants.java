/*
 * Key names for user and login data, with the trailing comments describing each entry.
 */
package com.dorvolin.template.channel;

public class UserConstants {
    public static final String CHANNEL_USER_ID = "channel_user_id";//渠道用户唯一标识
    public static final String NOTIFY_ORDERS = "notify_orders";//通知订单信息
    public static final String MIN77_USER_ID = "min77_user_id";//游戏用户ID
    /**
     * The constant's name is TOKEN, but its key value is "min77_token".
     */
    public static final String TOKEN = "min77_token";//游戏分配的TOKEN
    public static final String MIN77_SP = "min77_sp";//游戏分配key
    public static final String USER = "user";


}
