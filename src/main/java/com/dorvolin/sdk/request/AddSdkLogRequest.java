/*
 * Sends an SDK log entry to the user host's addSdkLog action, adding the caller's log type as
 * log_type on top of the shared BaseRequest parameters.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class AddSdkLogRequest extends BaseRequest {
    private String logType;
    /**
     * Predefined values a caller can pass as logType.
     */
    public static final String LOG_TYPE_FLOAT_BALL = "float_ball";
    public static final String LOG_TYPE_BIND_PHONE = "bind_phone";
    
    public AddSdkLogRequest(Context context, String logType) {
        super(context);
        this.logType = logType;
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=index&ac=addSdkLog";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Put after the base map is built; a null logType reaches the signed string as the text
        // "null".
        params.put("log_type", logType);
        return params;
    }
}
