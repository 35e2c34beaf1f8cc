/*
 * Reads a live-stream status from data and, only when it equals STATUS_ON_AIR (1), the anchor
 * name, avatar image and air time.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述: sdk查询直播状态返回
 */

public class LiveStatusResponse extends BaseResponse {

    public static final int STATUS_ON_AIR = 1;

    public LiveStatusResponse(String response) {
        super(response);
    }

    private int status;
    //主播名字
    private String anchorName;
    //主播头像
    private String anchorAvatarImg;
    //开播时间
    private String airtime;

    @Override
    protected void parseData(JSONObject data) {
        status = data.optInt("status");
        // For any other status, including a missing key read as 0, the three anchor fields stay
        // null rather than empty strings.
        if (status == STATUS_ON_AIR) {
            anchorName = data.optString("anchor_name");
            anchorAvatarImg = data.optString("anchor_avatar_img");
            airtime = data.optString("airtime");
        }
    }

    public int getStatus() {
        return status;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorAvatarImg() {
        return anchorAvatarImg;
    }

    public String getAirtime() {
        return airtime;
    }
}
