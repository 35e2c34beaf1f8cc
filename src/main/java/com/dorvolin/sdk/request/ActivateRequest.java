/*
 * Activation request that posts only the shared BaseRequest parameters to the user host's active
 * action.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class ActivateRequest extends BaseRequest {
    public ActivateRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=index&ac=active";
    }
}
