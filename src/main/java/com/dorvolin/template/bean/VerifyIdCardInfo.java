/*
 * Holds verification results as ints: the verified flag, underage flag, age and accumulated play
 * time, all given at construction.
 */
package com.dorvolin.template.bean;

public class VerifyIdCardInfo {

    /**
     * 是否已实名认证
     */
    private int isVerified;

    /**
     * 是否未成年
     */
    private int underage;

    /**
     * 当前年龄
     */
    private int age;

    /**
     * 当前累计游戏时长
     */
    private int playTime;

    /**
     * Arguments run isVerified, age, underage, playTime, which differs from the field order;
     * swapping age and underage still compiles.
     */
    public VerifyIdCardInfo(int isVerified, int age, int underage, int playTime) {
        this.isVerified = isVerified;
        this.age = age;
        this.underage = underage;
        this.playTime = playTime;
    }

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

    public int getUnderage() {
        return underage;
    }

    public void setUnderage(int underage) {
        this.underage = underage;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

}
