/*
 * Reads post_pay and money as ints; optInt truncates a fractional money such as 9.9 to 9 and gives
 * 0 for missing or non-numeric values.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:查询后置支付返回
 */
public class PostPayResponse extends BaseResponse {

    public PostPayResponse(String response) {
        super(response);
    }

    private int postPay;
    private int money;

    @Override
    protected void parseData(JSONObject data) {
        postPay = data.optInt("post_pay");
        money = data.optInt("money");
    }

    public int getPostPay() {
        return postPay;
    }

    public int getMoney() {
        return money;
    }
}
