/*
 * Feedback reply wrapper; parseData does nothing, so only the base envelope and raw text are
 * available.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述: 客服反馈返回
 */
public class FeedbackResponse extends BaseResponse {

    public FeedbackResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        //nothing to do
    }
}
