/*
 * Turns the app configuration reply into typed settings. parseData reads up to six optional
 * sub-objects of data (base, kefu, hotter, idcard, float_ball, live), and each is guarded by a
 * null check. A missing section leaves its fields at Java defaults: 0 for numbers and null for
 * strings. Flag fields are exposed through is... getters that compare with 1, so 2 or -1 reads as
 * false. All values are filled while the superclass constructor runs; the getters only read them.
 */
package com.dorvolin.sdk.response;

import org.json.JSONObject;

/**
 * <br>类描述:应用配置返回
 */
public class AppConfigResponse extends BaseResponse {

    public AppConfigResponse(String response) {
        super(response);
    }

    private int idcardLogin;
    private int idcardLoginNeed;
    private int idcardPay;
    private int idcardPayNeed;
    private String sdkVersion;
    private String patch;
    private String md5;
    private String tel;
    private String kefuUrl;
    private int direction;
    private int notReadExistAccount;      //不显示注册读秒,默认显示
    private int guide;                    //开启新手引导
    private int adapterLiuhaiping;        //刘海屏适配
    private int isReportPlayTime;         //是否记录游戏时长
    private int playTime;                 //游戏累计时长
    private int isCheckProtocol;          //启动sdk时是否检测协议
    private int gameExperience;           //试玩体验
    private int gameExperienceCountdown;  //是否显示试玩体验倒计时 0不显示 1显示
    private String gameExperienceMsg;     //试玩体验
    private int liveStatus;               //是否开启直播入口
    /**
     * Stays 0.0 when float_ball is absent, and becomes 0.3 when float_ball is present without
     * live_position.
     */
    private double livePosition;
    private String icon;
    /**
     * Float copy of float_ball.position: 0.3 when float_ball exists without position, 0 when
     * float_ball is missing, and the double is narrowed by the cast.
     */
    private float mPosition;
    private int popPerfectUserinfo;
    private int oneClickLoginStatus;
    private String sdkH5Url;
    private int regDefaultInterface;
    private int reportOnlineMinute;

    @Override
    protected void parseData(JSONObject data) {

        // Defaults passed to optInt apply only when base exists but lacks the key.
        // is_check_protocol then becomes 1, whereas a missing base leaves isCheckProtocol at 0.
        JSONObject base = data.optJSONObject("base");
        if (base != null) {
            popPerfectUserinfo = base.optInt("pop_perfect_userinfo");
            oneClickLoginStatus = base.optInt("one_click_login_status");
            sdkH5Url = base.optString("sdk_h5_url");
            playTime = base.optInt("play_time");
            isReportPlayTime = base.optInt("is_report_play_time");
            notReadExistAccount = base.optInt("not_read_exist_account", 0);
            isCheckProtocol = base.optInt("is_check_protocol", 1);
            regDefaultInterface = base.optInt("reg_default_interface", 0);
        }

        JSONObject kefu = data.optJSONObject("kefu");
        if (kefu != null) {
            tel = kefu.optString("tel");
            kefuUrl = kefu.optString("url");
        }

        // Version, patch and md5 are empty strings if hotter lacks the keys, and null if hotter
        // itself is absent.
        JSONObject hotter = data.optJSONObject("hotter");
        if (hotter != null) {
            sdkVersion = hotter.optString("sdk_version");
            patch = hotter.optString("patch");
            md5 = hotter.optString("md5");
        }

        // Missing idcard flags read as 0, so every idcard getter returns false and
        // gameExperienceMsg is empty; without idcard the message stays null.
        JSONObject idcard = data.optJSONObject("idcard");
        if (idcard != null) {
            idcardLogin = idcard.optInt("login");
            idcardLoginNeed = idcard.optInt("login_need");
            idcardPay = idcard.optInt("pay");
            idcardPayNeed = idcard.optInt("pay_need");
            gameExperience = idcard.optInt("game_experience");
            gameExperienceMsg = idcard.optString("game_experience_msg");
            gameExperienceCountdown = idcard.optInt("game_experience_countdown");
        }

        JSONObject floatBall = data.optJSONObject("float_ball");
        if (floatBall != null) {
            direction = floatBall.optInt("direction", 0);
            // optDouble falls back to 0.3 only for a missing or non-numeric position; the result
            // is then narrowed to float, e.g. 0.35 becomes the nearest float value.
            mPosition = (float) floatBall.optDouble("position", 0.3);
            adapterLiuhaiping = floatBall.optInt("adapter_liuhaiping", 0);
            guide = floatBall.optInt("guide", 0);
            livePosition = floatBall.optDouble("live_position", 0.3);
            icon = floatBall.optString("icon");
        }

        // report_online_minute defaults to 1 when live exists without it, but stays 0 when live is
        // absent.
        JSONObject live = data.optJSONObject("live");
        if (live != null) {
            liveStatus = live.optInt("status", 0);
            reportOnlineMinute = live.optInt("report_online_minute", 1);
        }
    }

    public String getGameExperienceMsg() {
        return gameExperienceMsg;
    }

    public boolean isPopPerfectUserinfo() {
        return popPerfectUserinfo == 1;
    }

    public boolean isOneClickLoginStatus() {
        return oneClickLoginStatus == 1;
    }

    public String getSdkH5Url() {
        return sdkH5Url;
    }

    /**
     * 是否登录时验证身份证
     *
     * @return true:开启；false:不开启
     */
    public boolean isIdcardLogin() {
        return idcardLogin == 1;
    }

    /**
     * 是否登录时强制验证身份证
     *
     * @return true:开启；false:不开启
     */
    public boolean isIdcardLoginNeed() {
        return idcardLoginNeed == 1;
    }

    /**
     * 是否支付时验证身份证
     *
     * @return true:开启；false:不开启
     */
    public boolean isIdcardPay() {
        return idcardPay == 1;
    }

    /**
     * 是否支付时强制验证身份证
     *
     * @return true:开启；false:不开启
     */
    public boolean isIdcardPayNeed() {
        return idcardPayNeed == 1;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getPatch() {
        return patch;
    }

    public String getMd5() {
        return md5;
    }

    public String getTel() {
        return tel;
    }

    public String getKefuUrl() {
        return kefuUrl;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isAdapterLiuhaiping() {
        return adapterLiuhaiping == 1;
    }

    public int getPlayTime() {
        return playTime;
    }

    public boolean isReportPlayTimeEnabled() {
        return isReportPlayTime == 1;
    }

    //0显示读秒 1不显示
    public boolean isNotReadExistAccount() {
        return notReadExistAccount == 1;
    }

    public boolean isGuide() {
        return guide == 1;
    }

    public boolean isGameExperience() {
        return gameExperience == 1;
    }

    public boolean isGameExperienceCountdown() {
        return gameExperienceCountdown == 1;
    }

    /**
     * Returns false in every case; no parsed field feeds it.
     */
    public boolean isLegacyMode() {
        return false;
    }

    public boolean isLive() {
        return liveStatus == 1;
    }

    public int getReportOnlineMinute() {
        return reportOnlineMinute;
    }

    public double getLivePosition() {
        return livePosition;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isRegDefaultInterface() {
        return regDefaultInterface == 1;
    }

    public float getPosition() {
        return mPosition;
    }
}
