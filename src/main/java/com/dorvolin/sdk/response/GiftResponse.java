/*
 * Reads one gift's id, name, content and limit_time from data as strings; only getContent
 * transforms its value, flattening line breaks.
 */
package com.dorvolin.sdk.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * <br>类描述:礼包列表返回
 */
public class GiftResponse extends BaseResponse {

    public GiftResponse(String response) {
        super(response);
    }

    private String giftId;
    private String mName;
    private String content;
    private String limitTime;

    @Override
    protected void parseData(JSONObject data) {
        giftId = data.optString("gift_id");
        mName = data.optString("name");
        content = data.optString("content");
        limitTime = data.optString("limit_time");
    }

    /**
     * 礼包ID
     *
     * @return 礼包ID
     */
    public String getGiftId() {
        return giftId;
    }

    /**
     * 礼包名称
     *
     * @return 礼包名称
     */
    public String getName() {
        return mName;
    }

    /**
     * 礼包内容
     *
     * @return 礼包内容
     */
    public String getContent() {
        // Rewrites the field itself, so later calls see the flattened text: \n becomes 、 and \r is
        // dropped, e.g. "a\r\nb" gives "a、b". A second call changes nothing.
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\n", "、").replace("\r", "");
        }
        return content;
    }

    /**
     * 礼包有效期
     *
     * @return 有效期
     */
    public String getLimitTime() {
        return limitTime;
    }
}
