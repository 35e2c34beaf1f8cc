/*
 * Generic reply holder: parseData reads nothing, so callers rely only on the inherited state,
 * code, msg and data.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:基本操作请求返回
 */
public class ActionResponse extends BaseResponse {

    public ActionResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
