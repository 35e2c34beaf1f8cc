/*
 * Holds the result of a login: the method used, whether it succeeded, the SDK user id and the
 * nickname. The four constants are the suggested values for loginMethod, but nothing enforces
 * them.
 */
package com.dorvolin.sdk.module.data;

public class LoginResultData {

    public final static String PHONE_ACCOUNT = "手机账号";//手机登录
    public final static String NORMAL_ACCOUNT = "普通账号";//普通登录

    public final static String GUEST_ACCOUNT = "游客账号";//游客账号登录

    public final static String THIRD_PARTY_ACCOUNT = "第三方账号";//其他三方登录

    //登录方式 可填以上登录方式
    private String loginMethod;
    //登录是否成功
    private boolean isSuccessed;
    //登录SDK 用户唯一标识
    private String uid;
    //用户昵称
    private String userName;

    /**
     * Values are stored as given with no validation; loginMethod may be any string or null.
     */
    public LoginResultData(String loginMethod, boolean isSuccessed, String uid, String userName) {
        this.loginMethod = loginMethod;
        this.isSuccessed = isSuccessed;
        this.uid = uid;
        this.userName = userName;
    }


    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public boolean isSuccessed() {
        return isSuccessed;
    }

    public void setSuccessed(boolean successed) {
        isSuccessed = successed;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null uid prints as 'null' with the quotes.
        return "LoginResultData{" +
                "loginMethod='" + loginMethod + '\'' +
                ", isSuccessed=" + isSuccessed +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

}
