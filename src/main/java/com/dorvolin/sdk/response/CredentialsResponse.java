/*
 * Holds an auto-created username and password read from data; each is an empty string when its key
 * is missing and null when the raw reply was empty, since parseData then never runs.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:注册自动创建账号返回
 */
public class CredentialsResponse extends BaseResponse {

    public CredentialsResponse(String response) {
        super(response);
    }

    private String username;
    private String password;

    @Override
    protected void parseData(JSONObject data) {
        username = data.optString("username");
        password = data.optString("password");
    }

    /**
     * 自动创建用户名
     *
     * @return 自动创建用户名
     */
    public String getUsername() {
        return username;
    }

    /**
     * 自动创建密码
     *
     * @return 自动创建密码
     */
    public String getPassword() {
        return password;
    }
}
