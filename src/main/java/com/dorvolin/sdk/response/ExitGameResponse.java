/*
 * Exit-game reply wrapper; parseData reads nothing, leaving the envelope fields as the only
 * result.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:退出游戏接口返回
 */
public class ExitGameResponse extends BaseResponse {

    public ExitGameResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
