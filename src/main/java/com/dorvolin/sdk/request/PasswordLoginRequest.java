/*
 * Account login by username and password, posted to the user host's login action.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class PasswordLoginRequest extends BaseRequest {
    private String username;
    private String password;
    
    public PasswordLoginRequest(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=index&ac=login";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // These pass through getSignedParams like any other entry: raw in the query string and
        // URL-encoded in the encoded one.
        params.put("username", username);
        params.put("password", password);
        return params;
    }
}
