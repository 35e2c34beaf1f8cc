/*
 * Order-confirmation reply; nothing is parsed from data beyond what the base class keeps.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:订单确认返回
 */
public class ConfirmResponse extends BaseResponse {

    public ConfirmResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
