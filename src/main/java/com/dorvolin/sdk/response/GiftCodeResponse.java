/*
 * Reads a gift code and its limit_time from data. The code comes from data's own code key, not
 * from the envelope's business code returned by getCode.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:礼包码返回
 */
public class GiftCodeResponse extends BaseResponse {

    public GiftCodeResponse(String response) {
        super(response);
    }

    private String giftCode;
    private String limitTime;

    @Override
    protected void parseData(JSONObject data) {
        giftCode = data.optString("code");
        limitTime = data.optString("limit_time");
    }

    /**
     * 礼包码
     *
     * @return 礼包码
     */
    public String getGiftCode() {
        return giftCode;
    }


    /**
     * 礼包码有效期
     *
     * @return 有效期
     */
    public String getLimitTime() {
        return limitTime;
    }
}
