package com.dorvolin.sdk.response;

import com.dorvolin.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Server-side switches, URLs and notices read once from the system info response.
 */
public class SystemConfig extends BaseResponse {
    /*
    * 0表示关闭
    * */
    public static final int STATUS_DISABLED = 0;
    /*
    * 1表示开启
    * */
    public static final int STATUS_ENABLED = 1;
    private String appUrl;
    private String tel;
    private boolean regUserIdcardCheck;
    private boolean regUserIdcardCheckNeed;
    private boolean userIdcardCheck;
    private boolean userIdcardCheckNeed;
    private boolean payUserIdcardCheck;
    private boolean payUserIdcardCheckNeed;

    private String bbsUrl;
    private String giftUrl;
    private String serviceUrl;
    private String accountUrl;
    private String loginBeforeNotice;
    private String loginAfterNotice;
    private String loginAfterNoticeList;
    private String exitShowGameList;
    private int popPerfectUserinfo;
    private String sdkVersion;

    private int oneClickLoginStatus;
    private String hotterPatch;
    private String hotterPatchMd5;

    public SystemConfig(String jsonString) {
        super(jsonString);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // The whole config, including the patch checksum, is written to the error log on every
        // parse.
        Logger.e("sdk_debug","getSysInfo--- "+jsonObject);
        this.appUrl = jsonObject.optString("app_url");
        this.tel = jsonObject.optString("tel");
        this.popPerfectUserinfo = jsonObject.optInt("pop_perfect_userinfo");
        this.sdkVersion = jsonObject.optString("sdk_version");
        // The patch location and its MD5 are stored as received; nothing here checks that they
        // belong together.
        this.hotterPatch = jsonObject.optString("hotter_patch");
        this.hotterPatchMd5 = jsonObject.optString("hotter_patch_md5");
        this.oneClickLoginStatus = jsonObject.optInt("one_click_login_status");
        // When "idcard_check" is absent or not an object, all six check flags stay false.
        JSONObject idcardCheck = jsonObject.optJSONObject("idcard_check");
        if (idcardCheck != null) {
            // Any value other than 0 counts as enabled, so 2 or -1 both turn the check on, not
            // only STATUS_ENABLED.
            this.regUserIdcardCheck = idcardCheck.optInt("reg_user_idcard_check") != STATUS_DISABLED;
            this.regUserIdcardCheckNeed = idcardCheck.optInt("reg_user_idcard_check_need") != STATUS_DISABLED;
            this.userIdcardCheck = idcardCheck.optInt("user_idcard_check") != STATUS_DISABLED;
            this.userIdcardCheckNeed = idcardCheck.optInt("user_idcard_check_need") != STATUS_DISABLED;
            this.payUserIdcardCheck = idcardCheck.optInt("pay_user_idcard_check") != STATUS_DISABLED;
            this.payUserIdcardCheckNeed = idcardCheck.optInt("pay_user_idcard_check_need") != STATUS_DISABLED;
        }
        // When "h5_url" is absent, the URL and notice fields stay null rather than "", so callers
        // must handle both null and empty.
        JSONObject h5Url = jsonObject.optJSONObject("h5_url");
        if (h5Url != null) {
            this.bbsUrl = h5Url.optString("bbs");
            this.giftUrl = h5Url.optString("gift");
            this.serviceUrl = h5Url.optString("service");
            this.accountUrl = h5Url.optString("account");
            this.loginBeforeNotice = h5Url.optString("login_before_notice");
            this.loginAfterNotice = h5Url.optString("login_after_notice");
            this.loginAfterNoticeList = h5Url.optString("login_after_notice_list");
            this.exitShowGameList = h5Url.optString("exit_show_game_list");
        }
    }
    public String getAppUrl() {
        return appUrl;
    }

    public String getTel() {
        return tel;
    }

    public boolean isRegUserIdcardCheck() {
        return regUserIdcardCheck;
    }

    public boolean isRegUserIdcardCheckNeed() {
        return regUserIdcardCheckNeed;
    }

    public boolean isUserIdcardCheck() {
        return userIdcardCheck;
    }

    public boolean isUserIdcardCheckNeed() {
        return userIdcardCheckNeed;
    }

    public boolean isPayUserIdcardCheck() {
        return payUserIdcardCheck;
    }

    public boolean isPayUserIdcardCheckNeed() {
        return payUserIdcardCheckNeed;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public String getLoginBeforeNotice() {
        return loginBeforeNotice;
    }

    public String getLoginAfterNotice() {
        return loginAfterNotice;
    }

    public String getLoginAfterNoticeList() {
        return loginAfterNoticeList;
    }

    public String getExitShowGameList() {
        return exitShowGameList;
    }

    public int getPopPerfectUserinfo() {
        return popPerfectUserinfo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getOneClickLoginStatus() {
        return oneClickLoginStatus;
    }

    /**
     * This is the only setter, so the one-click login status is the only field that can change
     * after parsing.
     */
    public void setOneClickLoginStatus(int status) {
        this.oneClickLoginStatus = status;
    }

    public String getHotterPatch() {
        return this.hotterPatch;
    }

    public String getHotterPatchMd5() {
        return this.hotterPatchMd5;
    }
}
