/*
 * Shared base for the reply wrappers. The constructor stores the raw JSON text, parses the
 * envelope fields state, code and msg, obtains the data object through CryptoUtil.getResponseData
 * and hands it to the subclass hook parseData. Because parseData runs inside this constructor,
 * subclass field initializers and constructor bodies run after it.
 */
package com.dorvolin.sdk.response;

import android.text.TextUtils;

import com.dorvolin.sdk.util.CryptoUtil;
import com.dorvolin.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述:返回基类
 */
public abstract class BaseResponse {

    // 状态码，默认-1
    protected int state;
    // 消息
    protected String msg;
    // 数据对象
    protected JSONObject data;
    // 业务状态码
    protected int code;
    // 原始返回数据
    protected String rawResponse;

    /**
     * Called from the constructor before the subclass's own fields are initialised, and always
     * given a non-null object.
     */
    protected abstract void parseData(JSONObject data);

    public BaseResponse(String rawResponse) {
        this.rawResponse = rawResponse;
        // Set before parsing, so an empty or unparsable reply reports -1.
        state = -1;
        parseResponse(rawResponse);
    }

    private void parseResponse(String response) {
        try {
            // Empty or null input is only logged: parseData is skipped and data stays null, so
            // getData returns null.
            if (TextUtils.isEmpty(response)) {
                Logger.e("parseResponse response = null");
            } else {
                JSONObject obj = new JSONObject(response);
                state = obj.optInt("state", -1);
                code = obj.optInt("code", 0);
                msg = obj.optString("msg", "");
                data = CryptoUtil.getResponseData(obj, "data");
                if (data == null) {
                    //use empty object, cause a parse action will be performed later
                    data = new JSONObject();
                }
                parseData(data);
            }
        } catch (JSONException exception) {
            // On a JSON syntax error data becomes an empty object, but parseData is not reached
            // when the error came from building obj.
            exception.printStackTrace();
            if (data == null) {
                data = new JSONObject();
            }
        }
    }

    /**
     * 状态码
     *
     * @return 状态码
     */
    public int getState() {
        return state;
    }

    /**
     * 消息
     *
     * @return 消息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 数据对象
     *
     * @return 数据对象
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * 获取原始返回数据
     * @return 原始返回数据
     */
    public String getRawResponse() {
        return rawResponse;
    }

    /**
     * 业务状态码
     *
     * @return 业务状态码
     */
    public int getCode() {
        return code;
    }
}
