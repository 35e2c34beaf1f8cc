/*
 * Account-switch reply; parseData reads nothing, leaving only the inherited fields.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:切换帐号返回
 */
public class SwitchAccountResponse extends BaseResponse {

    public SwitchAccountResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
