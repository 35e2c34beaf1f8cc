/*
 * Parses the login reply: identifiers and tokens come straight from data, while age, underage,
 * name, idcard, play time, verification and phone binding come from an optional user_info object.
 * Parsing also writes the token into the static BaseRequest.TOKEN, so building a LoginResponse
 * changes state shared with request code. Setters let callers overwrite the user fields after
 * parsing, and the class is Serializable.
 */
package com.dorvolin.sdk.response;

import java.io.Serializable;

import com.dorvolin.sdk.request.BaseRequest;

import org.json.JSONObject;

/**
 * <br>类描述:登录接口返回
 */
public class LoginResponse extends BaseResponse implements Serializable {

    private String token;
    private String userId;
    private String userName;
    private String sdkToken;
    private String authType;
    private String h5GameUrl;
    private String authCode;
    private int firstLogin;

    /**
     * Used as optInt defaults: UNSET for missing age, underage and play time, OFF for missing
     * verification and phone binding.
     */
    public static final int UNSET = -1;
    public static final int ON = 1;
    public static final int OFF = 0;
    public static final int VERIFIED = 1;
    public static final int UNVERIFIED = 0;
    public static final int PHONE_BOUND = 1;
    public static final int PHONE_UNBOUND = 0;

    // 不设初始值：父类构造时已调用parseData，字段初始化会覆盖解析结果
    private int age;
    private int underage;
    private String mName;
    private String idCard;
    private int playTime;
    private int isVerified;
    private int bindPhone;
    private int otpLength;

    /**
     * Every field is set while super runs parseData; nothing else happens after it here.
     */
    public LoginResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        // authCode takes data's code key, which is separate from the envelope code behind getCode.
        authCode = data.optString("code");
        token = data.optString("token");
        userId = data.optString("user_id");
        userName = data.optString("username");
        sdkToken = data.optString("sdk_token");
        authType = data.optString("auth_type");
        // Writes the password field declared further down; field order does not matter because no
        // field here has an initializer.
        password = data.optString("password");
        h5GameUrl = data.optString("h5_game_url");
        // A missing first_login or otp_length reads as 0.
        firstLogin = data.optInt("first_login");
        otpLength = data.optInt("otp_length");

        JSONObject userInfo = data.optJSONObject("user_info");
        // Without user_info these fields keep Java defaults: 0 for the ints, not UNSET, and null
        // for name and idCard.
        if (userInfo != null) {
            age = userInfo.optInt("age", UNSET);
            underage = userInfo.optInt("underage", UNSET);
            mName = userInfo.optString("name", "");
            idCard = userInfo.optString("idcard", "");
            playTime = userInfo.optInt("play_time", UNSET);
            isVerified = userInfo.optInt("is_verified", OFF);
            bindPhone = userInfo.optInt("bind_phone", OFF);
        }

        // Runs on every parse that reaches parseData, even without a token key, in which case the
        // shared TOKEN becomes an empty string.
        BaseRequest.TOKEN = token;
    }

    /**
     * 获取token
     *
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * get userId
     *
     * @return user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * get login name
     *
     * @return name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * get login sdk token
     *
     * @return sdk token
     */
    public String getSdkToken() {
        return sdkToken;
    }

    public String getAuthType() {
        return authType;
    }

    private String password;

    public String getPassword() {
        return password;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    /**
     * Setters change only this object; they do not touch BaseRequest.TOKEN or the data JSON.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(int otpLength) {
        this.otpLength = otpLength;
    }
}
