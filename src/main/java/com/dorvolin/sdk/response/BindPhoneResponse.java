/*
 * Bind-phone reply wrapper; parseData reads nothing, so only the envelope fields carry results.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述: 绑定手机号返回
 */
public class BindPhoneResponse extends BaseResponse {

    public BindPhoneResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
