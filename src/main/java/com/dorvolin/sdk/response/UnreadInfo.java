package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * Unread counts per category plus the optional floating-ball bubble target.
 */
public class UnreadInfo extends BaseResponse {
    private int totalUnreadQty;
    private int vipUnreadQty;
    private int activityUnreadQty;
    private int giftUnreadQty;
    private int msgUnreadQty;
    private int strategyUnreadQty;

    private int jumpStatus;
    private String jumpType;
    private String jumpId;
    private String describe;
    private String bubbleId;

    public UnreadInfo(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Each count is 0 when its key is missing, so a zero count cannot tell "none" apart from
        // "not sent".
        totalUnreadQty = jsonObject.optInt("total_unread_qty");
        vipUnreadQty = jsonObject.optInt("vip_unread_qty");
        activityUnreadQty = jsonObject.optInt("activity_unread_qty");
        giftUnreadQty = jsonObject.optInt("gift_unread_qty");
        msgUnreadQty = jsonObject.optInt("msg_unread_qty");
        strategyUnreadQty = jsonObject.optInt("strategy_unread_qty");
        // The badge fields are filled only when "floatball" is a JSON object; otherwise they keep
        // their defaults, 0 for jumpStatus and null for the strings.
        JSONObject jsonObjectBadge = jsonObject.optJSONObject("floatball");
        if (jsonObjectBadge != null) {
            jumpStatus = jsonObjectBadge.optInt("jump_status");
            jumpType = jsonObjectBadge.optString("jump_type");
            jumpId = jsonObjectBadge.optString("jump_id");
            describe = jsonObjectBadge.optString("describe");
            bubbleId = jsonObjectBadge.optString("bubble_id");
        }
    }

    public int getTotalUnreadQty() {
        return totalUnreadQty;
    }

    public int getVipUnreadQty() {
        return vipUnreadQty;
    }

    public int getActivityUnreadQty() {
        return activityUnreadQty;
    }

    public int getGiftUnreadQty() {
        return giftUnreadQty;
    }

    public int getMsgUnreadQty() {
        return msgUnreadQty;
    }

    public int getStrategyUnreadQty() {
        return strategyUnreadQty;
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

    public String getDescribe() {
        return describe;
    }

    public String getBubbleId() {
        return bubbleId;
    }
}
