/*
 * Auth-and-login request to the partner host that sends the base parameters merged with a
 * caller-supplied map.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class AuthLoginRequest extends BaseRequest {
    private Map<String, String> extraParams;
    
    public AuthLoginRequest(Context context, Map<String, String> extraParams) {
        super(context);
        this.extraParams = extraParams;
    }
    
    @Override
    public String getUrl() {
        return "https://partner.demo.example/?ct=index&ac=authAndLogin";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // extraParams must be non-null, since HashMap.putAll rejects null; its entries replace
        // base values under the same key.
        params.putAll(extraParams);
        return params;
    }
}
