/*
 * Reads age, underage, verification, play time and a message from data, using UNSET (-1) and OFF
 * (0) as fallbacks so missing numbers stay distinct from real zeros.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:获取用户信息返回
 */
public class UserInfoResponse extends BaseResponse {

    public static final int UNSET = -1;
    public static final int ON = 1;
    public static final int OFF = 0;

    // 不设初始值：父类构造时已调用parseData，字段初始化会覆盖解析结果
    private int age;
    private int underage;
    private int isVerified;
    private int playTime;
    private String message;

    public UserInfoResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The fallbacks apply only when parseData runs; for an empty raw reply it is skipped and
        // every int stays 0, not UNSET, while message stays null.
        age = data.optInt("age", UNSET);
        underage = data.optInt("underage", UNSET);
        isVerified = data.optInt("is_verified", OFF);
        playTime = data.optInt("play_time", UNSET);
        message = data.optString("message", "");
    }

    /**
     * 获取用户年龄
     *
     * @return 用户年龄
     */
    public int getAge() {
        return age;
    }

    /**
     * 获取是否未成年
     *
     * @return 是否未成年
     */
    public int getUnderage() {
        return underage;
    }

    /**
     * 获取是否实名认证
     *
     * @return 是否实名认证
     */
    public int getIsVerified() {
        return isVerified;
    }

    /**
     * 获取游戏时长
     *
     * @return 时长
     */
    public int getPlayTime() {
        return playTime;
    }

    /**
     * 获取实名认证提示
     *
     * @return 提示内容
     */
    public String getMessage() {
        return message;
    }
}
