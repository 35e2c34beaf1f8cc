/*
 * SMS-sending reply; no payload fields are extracted beyond the base envelope.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:发送验证码返回
 */
public class SmsResponse extends BaseResponse {

    public SmsResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
