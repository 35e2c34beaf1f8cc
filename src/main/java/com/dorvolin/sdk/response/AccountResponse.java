/*
 * Pulls the account string out of the reply's data; it is empty when the key is absent and null
 * when the raw reply was empty.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:用户自定义帳號的返回類
 */
public class AccountResponse extends BaseResponse {

    public AccountResponse(String response) {
        super(response);
    }

    private String account;

    @Override
    protected void parseData(JSONObject data) {
        account = data.optString("account");
    }

    /**
     * 用户自定义帳號
     *
     * @return 用户自定义帳號
     */
    public String getAccount() {
        return account;
    }
}
