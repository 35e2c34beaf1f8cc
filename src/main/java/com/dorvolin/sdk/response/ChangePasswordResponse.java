/*
 * Password-change reply; parseData is empty, so success is read from state, code and msg alone.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:修改密码返回
 */
public class ChangePasswordResponse extends BaseResponse {

    public ChangePasswordResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
