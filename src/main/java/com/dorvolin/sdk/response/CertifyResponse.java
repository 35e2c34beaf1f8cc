/*
 * Certification reply with no payload parsing; the outcome lives only in the inherited envelope
 * fields.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述: 实名认证返回
 */
public class CertifyResponse extends BaseResponse {
    public CertifyResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        //empty
    }
}
