/*
 * Reads whether the balance payment went through and the remaining money from data.
 */
package com.dorvolin.sdk.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * <br>类描述:余额支付状态返回
 */
public class PayStatusResponse extends BaseResponse {

    public PayStatusResponse(String response) {
        super(response);
    }

    private boolean paid;
    private float money;

    @Override
    protected void parseData(JSONObject data) {
        // True only when pay is the string "1" or the number 1; "0", a missing key or "true" give
        // false.
        paid = TextUtils.equals("1", data.optString("pay"));
        // A missing or non-numeric money gives NaN through optDouble.
        money = (float) data.optDouble("money");
    }

    /**
     * 是否已经支付
     *
     * @return true:已支付; false:未支付
     */
    public boolean isPaid() {
        return paid;
    }

    /**
     * 获取余额
     *
     * @return 余额
     */
    public float getMoney() {
        return money;
    }
}
