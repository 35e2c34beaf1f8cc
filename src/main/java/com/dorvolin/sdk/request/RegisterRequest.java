/*
 * Account registration on the user host that sends username, password, code and reg_type with the
 * base parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class RegisterRequest extends BaseRequest {
    private String username;
    private String password;
    private String code;
    private String regType;
    
    public RegisterRequest(Context context, String username, String password, String code, String regType) {
        super(context);
        this.username = username;
        this.password = password;
        this.code = code;
        this.regType = regType;
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=index&ac=reg";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("username", username);
        params.put("password", password);
        params.put("reg_type", regType);
        params.put("code", code);
        // is_login is always "1"; regType is passed through as given, and a null value reaches the
        // signed string as "null".
        params.put("is_login", "1");
        return params;
    }
}
