/*
 * Carries a real-name check to VerifyCallback.onVerified as four ints, stored exactly as the
 * constructor or setters receive them.
 */
package com.dorvolin.sdk.model;

/**
 * 实名信息实体
 */
public class RealNameInfo {

    /**
     * An int rather than a boolean, so values other than 0 and 1 are accepted and kept.
     */
    private int isVerified;
    private int age;
    private int underage;
    private int playTime;

    public RealNameInfo(int isVerified, int age, int underage, int playTime) {
        this.isVerified = isVerified;
        this.age = age;
        this.underage = underage;
        this.playTime = playTime;
    }

    /**
     * 获取是否实名
     */
    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 获取成年验证
     */
    public int getUnderage() {
        return underage;
    }

    public void setUnderage(int underage) {
        this.underage = underage;
    }

    /**
     * 获取可玩时间
     */
    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
