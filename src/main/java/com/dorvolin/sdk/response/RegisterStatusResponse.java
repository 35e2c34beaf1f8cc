/*
 * Reads data.reg as an int registration flag, 0 when missing or not numeric; callers interpret
 * other values.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:获取用户注册状态返回
 */
public class RegisterStatusResponse extends BaseResponse {

    public RegisterStatusResponse(String response) {
        super(response);
    }

    private int registerFlag;

    @Override
    protected void parseData(JSONObject data) {
        registerFlag = data.optInt("reg");
    }

    /**
     * 获取注册标志
     *
     * @return 注册标志
     */
    public int getRegisterFlag() {
        return registerFlag;
    }
}
