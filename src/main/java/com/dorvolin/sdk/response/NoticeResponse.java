/*
 * Reads one notice from data: id, app_id, title, content and begin and end times, all kept as raw
 * strings with no date parsing or checks.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:获取公告返回
 */
public class NoticeResponse extends BaseResponse {

    public NoticeResponse(String response) {
        super(response);
    }

    private String noticeId;
    private String mAppId;
    private String title;
    private String content;
    private String beginTime;
    private String endTime;

    @Override
    protected void parseData(JSONObject data) {
        // Each value is an empty string for a missing key; optString turns numeric JSON values
        // into text, e.g. an id of 7 gives "7".
        noticeId = data.optString("id");
        mAppId = data.optString("app_id");
        title = data.optString("title");
        content = data.optString("content");
        beginTime = data.optString("begin_time");
        endTime = data.optString("end_time");
    }

    /**
     * 获取公告id
     *
     * @return id
     */
    public String getId() {
        return noticeId;
    }

    /**
     * 获取游戏id
     *
     * @return appId
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * 获取公告题目
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取公告内容
     *
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取公告起始时间
     *
     * @return begin time
     */
    public String getBeginTime() {
        return beginTime;
    }

    /**
     * 获取公告截止时间
     *
     * @return end time
     */
    public String getEndTime() {
        return endTime;
    }
}
