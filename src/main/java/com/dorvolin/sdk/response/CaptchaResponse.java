/*
 * Captcha-sending reply; no payload fields are extracted, so callers check state, code and msg.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:发送验证码返回
 */
public class CaptchaResponse extends BaseResponse {

    public CaptchaResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
