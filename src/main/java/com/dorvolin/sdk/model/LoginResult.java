/*
 * Holds the result of a login, which the listeners receive in onLoginSuccess. All values come in
 * through one constructor and are stored as given, with no checks. Because the class is
 * Serializable, an instance can be put into an Intent or Bundle extra.
 */
package com.dorvolin.sdk.model;

import java.io.Serializable;

/**
 * 用户登陆信息实体
 */
public class LoginResult implements Serializable {

    /**
     * 用户编号
     */
    private String code;

    /**
     * The getter is deprecated, but the constructor and setToken still store this value.
     */
    private String token;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户id
     */
    private String userId;

    private String gameUrl;

    /**
     * underage, age and playTime are plain ints with no range check here, so any value a caller
     * passes is kept.
     */
    private int underage;
    private int age;
    private int playTime;

    /**
     * The arguments are five Strings followed by three ints, so swapping two Strings of the same
     * type compiles without warning.
     */
    public LoginResult(String code, String token, String userName, String userId, String gameUrl,
                        int underage, int age, int playTime) {
        this.code = code;
        this.token = token;
        this.userName = userName;
        this.userId = userId;
        this.gameUrl = gameUrl;
        this.underage = underage;
        this.age = age;
        this.playTime = playTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @deprecated 已废弃，请勿使用
     */
    @Deprecated
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public int getUnderage() {
        return underage;
    }

    public void setUnderage(int underage) {
        this.underage = underage;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
