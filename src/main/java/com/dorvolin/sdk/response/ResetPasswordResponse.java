/*
 * Password-reset reply; parseData is empty and callers read state, code and msg.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:重置密码返回
 */
public class ResetPasswordResponse extends BaseResponse {

    public ResetPasswordResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
