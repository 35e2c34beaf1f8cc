/*
 * Logs in with another platform's identity, sending openplatform and openid on top of the base
 * parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class OtherPlatformLoginRequest extends BaseRequest {
    private String openPlatform;
    private String openId;
    
    public OtherPlatformLoginRequest(Context context, String openPlatform, String openId) {
        super(context);
        this.openPlatform = openPlatform;
        this.openId = openId;
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=index&ac=otherPlatformLogin";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Replaces the base openplatform value from getOpenPlatform, because it is put after
        // super.getParams().
        params.put("openplatform", openPlatform);
        params.put("openid", openId);
        return params;
    }
}
