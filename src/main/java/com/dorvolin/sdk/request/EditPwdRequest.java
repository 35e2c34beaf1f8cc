/*
 * Password change request that sends phone, code and the new password on top of the base
 * parameters to the user host's editPwd action.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class EditPwdRequest extends BaseRequest {
    private String phone;
    private String code;
    private String password;

    public EditPwdRequest(Context context, String phone, String code, String password) {
        super(context);
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=index&ac=editPwd";
    }

    @Override
    public Map<String, String> getParams() {
        // The three fields are added after the base map, so they replace any base value under the
        // same key.
        Map<String, String> params = super.getParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        return params;
    }
}
