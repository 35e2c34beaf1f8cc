/*
 * Report reply wrapper; nothing is parsed from data, so results come from the envelope.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:上报数据返回
 */
public class ReportResponse extends BaseResponse {
    public ReportResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
