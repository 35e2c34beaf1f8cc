package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * Account fields parsed from a server response; a missing key yields "" rather than null.
 */
public class UserAccount extends BaseResponse {
    private String phone;
    private String userName;
    private String guestUserName;
    private String password;
    private String qq;
    private String idCard;

    public UserAccount(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        phone = jsonObject.optString("phone");
        userName = jsonObject.optString("user_name");
        guestUserName = jsonObject.optString("guest_user_name");
        // The password arrives as plain response text and is kept as a String for the object's
        // lifetime.
        password = jsonObject.optString("password");
        qq = jsonObject.optString("qq");
        idCard = jsonObject.optString("idcard");
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getGuestUserName() {
        return guestUserName;
    }

    public String getPassword() {
        return password;
    }

    public String getQq() {
        return qq;
    }

    public String getIdCard() {
        return idCard;
    }
}
