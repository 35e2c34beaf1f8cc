/*
 * Holds the login response: token, response code, user ID and name, game URL, and the underage
 * flag and age as ints. Setters return this, so a result built from just a token can be filled in
 * by chaining, e.g. new LoginResult(t).setUserId(id).setAge(18).
 */
package com.dorvolin.template.bean;

import java.io.Serializable;

public class LoginResult implements Serializable {

    /**
     * 登录凭证
     */
    private String token;

    /**
     * 响应码
     */
    private String code;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 游戏地址
     */
    private String gameUrl;

    /**
     * 是否未成年
     */
    private int underage;

    /**
     * 年龄
     */
    private int age;

    /**
     * Only the token is set; the strings stay null and underage and age stay 0 until set.
     */
    public LoginResult(String token) {
        this.token = token;
    }

    /**
     * Argument order puts underage before age; both are ints, so swapping them still compiles.
     */
    public LoginResult(String token, String code, String userId, String userName, String gameUrl, int underage, int age) {
        this.token = token;
        this.code = code;
        this.userId = userId;
        this.userName = userName;
        this.gameUrl = gameUrl;
        this.underage = underage;
        this.age = age;
    }

    public String getToken() {
        return token;
    }

    public LoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public String getCode() {
        return code;
    }

    public LoginResult setCode(String code) {
        this.code = code;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public LoginResult setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LoginResult setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public LoginResult setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
        return this;
    }

    /**
     * underage is an int rather than a boolean; this class gives its values no meaning.
     */
    public int getUnderage() {
        return underage;
    }

    public LoginResult setUnderage(int underage) {
        this.underage = underage;
        return this;
    }

    public int getAge() {
        return age;
    }

    public LoginResult setAge(int age) {
        this.age = age;
        return this;
    }

    /**
     * Prints every field, with strings quoted and the two ints bare.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", code='" + code + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", underage=" + underage +
                ", age=" + age +
                '}';
    }
}
