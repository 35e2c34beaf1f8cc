package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * Input patterns (regexes) from the getRegexp reply; a missing key yields "" rather than null.
 */
public class RegexpResponse extends BaseResponse {
    private String phone;
    private String userName;
    private String guestUserName;
    private String password;
    private String qq;
    private String idCard;

    public RegexpResponse(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        phone = jsonObject.optString("phone");
        userName = jsonObject.optString("user_name");
        guestUserName = jsonObject.optString("guest_user_name");
        // Each value is the pattern an input must match, e.g. the password rule, not a password.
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
