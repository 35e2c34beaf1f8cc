/*
 * Reads data.type as a string, empty when absent; getType returns it unchanged.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:获取自定义类型返回
 */
public class TypeResponse extends BaseResponse {

    public TypeResponse(String response) {
        super(response);
    }

    private String type;

    @Override
    protected void parseData(JSONObject data) {
        type = data.optString("type");
    }

    public String getType() {
        return type;
    }
}
