/*
 * Fetches the hot new-game notice list from the notice controller on the user host.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class HotNoticeRequest extends BaseRequest {
    public HotNoticeRequest(Context context) {
        super(context);
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=notice&ac=getHotNewGameNoticeList";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // A fixed type=sdk is added to the base parameters on every build.
        params.put("type", "sdk");
        return params;
    }
}
