/*
 * Code-verification reply; parseData is empty, so only state, code and msg report the result.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:验证手机验证码返回
 */
public class VerifyCodeResponse extends BaseResponse {

    public VerifyCodeResponse(String response) {
        super(response);
    }


    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
