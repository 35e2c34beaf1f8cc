/*
 * Exit reply with an empty parseData; callers use the inherited state, code and msg.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:退出登录返回
 */
public class ExitResponse extends BaseResponse {

    public ExitResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
