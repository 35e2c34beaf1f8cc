/*
 * Privacy-agreement reply; parseData extracts nothing, so only the base envelope is used.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:隐私协议返回
 */
public class PrivacyResponse extends BaseResponse {

    public PrivacyResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }

}
