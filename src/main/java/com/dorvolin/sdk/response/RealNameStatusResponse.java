/*
 * Reads real-name status and play-time limits from data as flat values: play time, prompt message,
 * prompt interval, idcard status and the reporting interval.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:查询是否实名认证及认证状态返回
 */
public class RealNameStatusResponse extends BaseResponse {

    public RealNameStatusResponse(String response) {
        super(response);
    }

    // 游戏时长
    private int playTime;
    // 弹窗消息
    private String message;
    // 弹窗显示的时间间隔
    private int messageMinute;
    // 用户实名认证状态
    private int idcardStatus;
    // 在线多久后, 提交在线时长
    private int reportOnlineMinute;

    @Override
    protected void parseData(JSONObject data) {
        // No defaults are passed, so each missing number reads as 0 and the message as an empty
        // string; when the raw reply is empty parseData is skipped and message stays null.
        playTime = data.optInt("play_time");
        message = data.optString("message");
        messageMinute = data.optInt("message_minute");
        idcardStatus = data.optInt("idcard_status");
        reportOnlineMinute = data.optInt("report_online_minute");
    }

    /**
     * 获得用户游戏时长
     *
     * @return 用户游戏时长
     */
    public int getPlayTime() {
        return playTime;
    }

    /**
     * 获取弹窗消息
     *
     * @return 弹窗消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取弹窗显示的时间间隔
     *
     * @return 弹窗显示的时间间隔
     */
    public int getMessageMinute() {
        return messageMinute;
    }

    /**
     * 获取用户实名认证状态
     *
     * @return 用户实名认证状态
     */
    public int getIdcardStatus() {
        return idcardStatus;
    }

    /**
     * 获取在线多久后, 提交在线时长
     *
     * @return 在线多久后, 提交在线时长
     */
    public int getReportOnlineMinute() {
        return reportOnlineMinute;
    }
}
