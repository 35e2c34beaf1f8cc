package com.dorvolin.sdk.response;

import org.json.JSONObject;

public class LiveInfo extends BaseResponse {
    private int status;
    private int audienceNum;
    private int isThird;
    private String pullUrl;
    private String userId;
    private String userSig;
    private String groupId;
    private String userAgent;
    private String liveNotice; // 公告


    public LiveInfo(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject json) {
        // Missing keys become 0 for ints and "" for strings, never null, because opt* calls are
        // used.
        this.status = json.optInt("status");
        this.pullUrl = json.optString("pull_url");
        this.userId = json.optString("user_id");
        this.userSig = json.optString("user_sig");
        this.groupId = json.optString("group_id");
        // A missing "audience_num" reads as 0, like the other ints.
        this.audienceNum = json.optInt("audience_num");
        this.liveNotice = json.optString("live_notice");
        this.userAgent = json.optString("ua");
        this.isThird = json.optInt("is_third");
    }

    public int getStatus() {
        return status;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getAudienceNum() {
        return audienceNum;
    }

    public String getLiveNotice() {
        return liveNotice;
    }
    public String getUserAgent(){
        return userAgent;
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or a missing key all give false.
     */
    public boolean isThird() {
        return isThird ==1;
    }
}
