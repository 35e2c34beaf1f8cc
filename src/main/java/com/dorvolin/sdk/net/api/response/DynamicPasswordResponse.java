package com.dorvolin.sdk.net.api.response;

import com.dorvolin.sdk.response.ActionResponse;

/**
 * 动态密码校验结果: only state, code and msg are read (the caller ignores the body).
 */
public class DynamicPasswordResponse extends ActionResponse {

    public DynamicPasswordResponse(String response) {
        super(response);
    }
}
