/*
 * Reads data.money as a double and keeps it as a float; optDouble gives NaN when money is missing
 * or not numeric, so getMoney then returns NaN.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:游戏币余额返回
 */
public class BalanceResponse extends BaseResponse {

    public BalanceResponse(String response) {
        super(response);
    }

    private float money;

    @Override
    protected void parseData(JSONObject data) {
        money = (float) data.optDouble("money");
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
