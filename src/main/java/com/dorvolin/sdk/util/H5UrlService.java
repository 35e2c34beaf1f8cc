/*
 * Builds URLs for the SDK's web pages from stored preferences and request fields inherited from
 * BaseRequest. Each page method calls setContext with the caller's Context first, because getUrl
 * reads preferences through that context. A page link is getUrl's base, then an "index" value that
 * names the page, then getSignedParams.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.request.BaseRequest;

public class H5UrlService extends BaseRequest {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile H5UrlService instance;
    private H5UrlService() {
        super(null);
    }

    public static H5UrlService getInstance() {
        if (instance == null) {
            synchronized (H5UrlService.class) {
                if (instance == null) {
                    instance = new H5UrlService();
                }
            }
        }
        return instance;
    }


    public String getServiceUrl(Context context) {
        setContext(context);
        String uri = PrefsUtil.getSswlPrefs(context).getString("online_cs_url", "");
        // Expects at least six "&"-separated pieces. A value is appended after each piece in this
        // order: platform, app ID, device ID, channel, token, IMEI. So "a=&b=&c=&d=&e=&f=" becomes
        // "a=<platform>&b=<appId>&...&f=<imei>".
        String params[] = uri.split("&");
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append(params[0]).append(getPlatform()).append("&")
                    .append(params[1]).append(getAppId()).append("&")
                    .append(params[2]).append(getDeviceId()).append("&")
                    .append(params[3]).append(getAppChannel()).append("&")
                    .append(params[4]).append(getToken()).append("&")
                    .append(params[5]).append(getImei());
        } catch (Exception e) {
            // With fewer pieces the index exception lands here and the partial string built so far
            // is returned; an empty stored value yields only the platform followed by "&".
            e.printStackTrace();
        }
        Logger.log("H5url----------> getServiceUrl : " + stringBuffer.toString());
        return stringBuffer.toString();
    }


    public String getLoginBeforeNoticeUrl(Context context) {
        setContext(context);
        return getUrl() + "&index=login_before_notice" + "&" + getSignedParams();
    }

    public String getLandscapeUserCenterUrl(Context context) {
        setContext(context);
        // A major-version match picks the newer floating-ball page; otherwise FlagChecker decides
        // between the horizontal and the landscape page.
        if (VersionUtil.isMajorVersionMatch(context)) {
            return getUrl() + "&index=suspend_ball_new_h" + "&" + getSignedParams();
        } else {
            if(FlagChecker.isFlagEnabled()) {
                return getUrl() + "&index=horizontal_usercenter" + "&" + getSignedParams();
            } else {
                return getUrl() + "&index=landscape_usercenter" + "&" + getSignedParams();
            }
        }
    }

    public String getPortraitUserCenterUrl(Context context) {
        setContext(context);
        if (VersionUtil.isMajorVersionMatch(context)) {
            return getUrl() + "&index=suspend_ball_new_v" + "&" + getSignedParams();
        } else {
            if (FlagChecker.isFlagEnabled()) {
                return getUrl() + "&index=vertical_usercenter" + "&" + getSignedParams();
            } else {
                return getUrl() + "&index=portrait_usercenter" + "&" + getSignedParams();
            }
        }
    }

    public String getLoginAfterNoticeUrl(Context context) {
        setContext(context);
        return getUrl() + "&index=login_after_notice" + "&" + getSignedParams();
    }

    @Override
    public String getUrl() {
        String url = PrefsUtil.getSswlPrefs(context).getString("sdk_h5_url", "");
        if (TextUtils.isEmpty(url)) {
            url = "https://static.example/sdkh5/new/sdk/index.html";
        }
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            url += "&cm=ay";
        } else {
            url += "?cm=ay";
        }
        return url;
    }
}
