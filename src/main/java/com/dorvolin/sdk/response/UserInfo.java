package com.dorvolin.sdk.response;

import com.dorvolin.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Profile of the logged-in user; null never comes from parsing, only "" for absent keys.
 */
public class UserInfo extends BaseResponse {
    private String username;
    private String regTime;
    private String headImg;
    private String qq;
    private String weixin;
    private String email;
    private String mName;
    private String phone;
    private String idCard;
    //用户等级
    private String level;

    public UserInfo(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Only that a profile arrived is logged; its fields (phone, ID card) stay out of the log.
        Logger.e("sdk_debug", "getUserInfo******");
        // Every field is a String and is "" when missing, including "level", which is not parsed
        // as a number.
        this.username = jsonObject.optString("username");
        this.regTime = jsonObject.optString("reg_time");
        this.headImg = jsonObject.optString("headimg");
        this.qq = jsonObject.optString("qq");
        this.weixin = jsonObject.optString("weixin");
        this.email = jsonObject.optString("email");
        this.mName = jsonObject.optString("name");
        this.idCard = jsonObject.optString("idcard");
        this.phone = jsonObject.optString("phone");
        this.level = jsonObject.optString("level");
    }
    public String getUserName() {
        return username;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return mName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getLevel() {
        return level;
    }
}
