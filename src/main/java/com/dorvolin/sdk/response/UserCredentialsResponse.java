/*
 * Reads a username and password from data; missing keys give empty strings, and an empty raw reply
 * leaves both null.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:一键登录回传的用户名和密码
 */
public class UserCredentialsResponse extends BaseResponse {

    public UserCredentialsResponse(String response) {
        super(response);
    }

    private String userName;
    private String password;

    @Override
    protected void parseData(JSONObject data) {
        userName = data.optString("username");
        password = data.optString("password");
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
