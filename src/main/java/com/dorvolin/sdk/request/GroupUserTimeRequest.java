/*
 * Reports group user time to the livePlay controller, adding the caller's group id as group_id.
 */
package com.dorvolin.sdk.request;

import android.content.Context;

import java.util.Map;

public class GroupUserTimeRequest extends BaseRequest {
    private String groupId;
    
    public GroupUserTimeRequest(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }
    
    @Override
    public String getUrl() {
        return "https://user.demo.example/?ct=livePlay&ac=reportGroupUserTime";
    }
    
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // A null groupId reaches the signed string as the text "null".
        params.put("group_id", groupId);
        return params;
    }
}
