/*
 * Keeps data.is_online as a string, so a JSON 1 or true comes back as the text "1" or "true", and
 * a missing key as an empty string.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:检测用户是否在线返回
 */
public class OnlineStatusResponse extends BaseResponse {

    public OnlineStatusResponse(String response) {
        super(response);
    }

    private String isOnline;

    @Override
    protected void parseData(JSONObject data) {
        isOnline = data.optString("is_online");
    }

    public String getIsOnline() {
        return isOnline;
    }
}
