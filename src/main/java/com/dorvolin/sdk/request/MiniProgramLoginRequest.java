/*
 * Mini-program login request carrying only the shared BaseRequest parameters, posted to the user
 * host.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

public class MiniProgramLoginRequest extends BaseRequest {
    public MiniProgramLoginRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=index&ac=miniProgramLogin";
    }
}
