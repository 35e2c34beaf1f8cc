/*
 * Profile-change reply; parseData is empty and only the inherited state, code and msg matter.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:修改用户个人资料返回
 */
public class ModifyInfoResponse extends BaseResponse {

    public ModifyInfoResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
