/*
 * Online-status query to the partner host's getOnline action using only the shared BaseRequest
 * parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class OnlineStatusRequest extends BaseRequest {
    public OnlineStatusRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getUrl() {
        return "https://partner.demo.example/?ct=index&ac=getOnline";
    }
}
