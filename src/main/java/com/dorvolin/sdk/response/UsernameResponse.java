/*
 * Reads data.username; empty string when the key is missing, null when an empty raw reply skipped
 * parseData.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:获取用户名返回
 */
public class UsernameResponse extends BaseResponse {

    public UsernameResponse(String response) {
        super(response);
    }

    private String userName;

    @Override
    protected void parseData(JSONObject data) {
        userName = data.optString("username");
    }

    public String getUserName() {
        return userName;
    }
}
