/*
 * Holds a channel login outcome: a user name, the channel's pass-through parameters, an optional
 * sign and a final-result flag, all set and read through plain accessors. It is Serializable, so
 * every field type must stay serializable too.
 */
package com.dorvolin.template.api;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 渠道登录结果
 */
public class ChannelLoginResult implements Serializable {

    /**
     * Key names defined as constants; no member of this class reads them.
     */
    public static final String TOKEN = "token";
    public static final String KEY_CODE = "code";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_AGE = "age";
    public static final String KEY_UNDERAGE = "underage";
    public static final String KEY_LIMIT_TOTAL_PLAY_TIME = "limitTotalPlayTime";
    public static final String KEY_GAME_URL = "gameUrl";

    private String userName; //登录成功后返回的username
    /**
     * A TreeMap iterates keys in String order, so "age" comes before "token" in any loop or in
     * toString.
     */
    private TreeMap<String, String> channelData; //登录渠道透传的参数，TreeMap可做字典排序
    private String sign; //渠道sign(可选，及该参数可选传)
    private boolean isFinalResult;//最终结果

    public TreeMap<String, String> getChannelData() {
        return channelData;
    }

    /**
     * Stores the caller's map itself, so later edits by the caller show here.
     */
    public void setChannelData(TreeMap<String, String> channelData) {
        this.channelData = channelData;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFinalResult() {
        return isFinalResult;
    }

    public void setFinalResult(boolean finalResult) {
        isFinalResult = finalResult;
    }

    @Override
    public String toString() {
        return "ChannelLoginResult{" +
                "userName='" + userName + '\'' +
                ", channelData=" + channelData +
                ", sign='" + sign + '\'' +
                ", isFinalResult=" + isFinalResult +
                '}';
    }
}
