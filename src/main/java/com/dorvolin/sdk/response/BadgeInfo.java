package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * A smaller view of the same payload UnreadInfo reads, with only the total and activity counts and
 * the jump target.
 */
public class BadgeInfo extends BaseResponse {
    private int totalUnreadQty;
    private int activityUnreadQty;
    private int jumpStatus;
    private String jumpType;
    private String jumpId;

    public BadgeInfo(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        totalUnreadQty = jsonObject.optInt("total_unread_qty");
        activityUnreadQty = jsonObject.optInt("activity_unread_qty");
        // Without "floatball" the jump fields stay 0 and null instead of "".
        JSONObject jsonObjectBadge = jsonObject.optJSONObject("floatball");
        if (jsonObjectBadge != null) {
            jumpStatus = jsonObjectBadge.optInt("jump_status");
            jumpType = jsonObjectBadge.optString("jump_type");
            jumpId = jsonObjectBadge.optString("jump_id");
        }
    }

    public int getTotalUnreadQty() {
        return totalUnreadQty;
    }

    public int getActivityUnreadQty() {
        return activityUnreadQty;
    }

    public int getJumpStatus() {
        return jumpStatus;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpId() {
        return jumpId;
    }
}
