// Stand-in for Aliyun one-key sign-in's result model, read from its JSON text.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private final JSONObject json;

    private TokenRet(JSONObject json) {
        this.json = json;
    }

    public static TokenRet fromJson(String s) throws JSONException {
        return new TokenRet(new JSONObject(s));
    }

    public String getCode() {
        return json.optString("code");
    }

    public String getMsg() {
        return json.optString("msg");
    }

    public String getToken() {
        return json.optString("token");
    }
}
