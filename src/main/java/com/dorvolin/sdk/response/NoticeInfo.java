package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * A single notice with a title, body and numeric value.
 */
public class NoticeInfo extends BaseResponse {
    private String title;
    private String content;
    private int mNumber;



    public NoticeInfo(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        this.title = jsonObject.optString("title");
        this.content = jsonObject.optString("content");
        // "number" becomes 0 when missing or non-numeric.
        this.mNumber = jsonObject.optInt("number");
    }


    public String getTitle() {
        return  title;
    }

    public String getContent() {
        return content;
    }

    public int getNumber() {
        return mNumber;
    }
}
