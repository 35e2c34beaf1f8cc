/*
 * Logout reply wrapper; no payload fields are read, so the envelope fields carry the outcome.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:退出登录返回
 */
public class LogoutResponse extends BaseResponse {

    public LogoutResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
