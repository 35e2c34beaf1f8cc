/*
 * Reads one url string from data; it is empty when absent and null when the raw reply was empty.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:获取网址返回
 */
public class UrlResponse extends BaseResponse {

    public UrlResponse(String response) {
        super(response);
    }

    private String url;

    @Override
    protected void parseData(JSONObject data) {
        url = data.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
