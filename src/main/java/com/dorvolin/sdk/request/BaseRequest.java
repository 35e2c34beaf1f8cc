/*
 * Builds the signed parameter string that each endpoint request sends. Subclasses supply the URL
 * and may extend getParams, which starts from a map of device, app, account and role fields
 * gathered here. getSignedParams sorts that map by key, builds a raw and a URL-encoded query
 * string in one pass, and hands both with the app key to CryptoUtil. Most device and app values
 * are looked up once and kept in static fields, so every request object in the process shares
 * them. The timestamp is fixed when the object is created, and the raw query string exists only
 * after getSignedParams has run.
 */
package com.dorvolin.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.platform.YunGameManager;
import com.dorvolin.sdk.util.ActivityUtil;
import com.dorvolin.sdk.util.ChannelInitializer;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.CryptoUtil;
import com.dorvolin.sdk.util.NetUtil;
import com.dorvolin.sdk.util.PackageSignatureUtil;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.RoleHolder;
import com.dorvolin.sdk.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求基类
 */
public abstract class BaseRequest {
    /**
     * Used by every lookup below; isCutout only reports 1 when this is an Activity, and setContext
     * can swap it after construction.
     */
    protected Context context;
    /**
     * Seconds timestamp sent as "time"; fixed per object, so signing the same object twice reuses
     * it.
     */
    private String time;
    /**
     * Raw, unencoded query string; null until getSignedParams sets it.
     */
    private String queryString;
    
    // Cached device & app info
    private static String imei = "";
    private static String imsi = "";
    private static String androidId = "";
    /**
     * Public and volatile so other code can set it; getParams sends whatever value it holds at
     * that moment, including an empty string.
     */
    public static volatile String oaid = "";
    public volatile static boolean oaidEnabled = true;
    private static String mac = "";
    /**
     * Set from outside; getParams adds "token" only when this is non-empty.
     */
    public static String TOKEN;
    private static String platform = "android";
    private static String brand = "";
    private static String isp = "";
    /**
     * -1 means not yet checked, 1 means the asset opened, 0 means opening it threw.
     */
    private static int hotfixState = -1;
    private static String apkSignature = "";
    private static String appId = "";

    // 缓存网络类型
    private static String netType = "";

    private static String harmony = "";

    /**
     * Stamps the request with the current second from TimeUtil.
     */
    public BaseRequest(Context context) {
        this.context = context;
        this.time = TimeUtil.getTimestampSeconds();
    }
    
    /**
     * Uses the given string as the "time" parameter instead of the current second.
     */
    public BaseRequest(Context context, String time) {
        this.context = context;
        this.time = time;
    }
    
    /**
     * 获取带签名的请求参数（返回编码后的参数字符串）
     * 完整流程：
     * 1. 获取所有参数并按 key 排序
     * 2. 构建原始 queryString（未编码）
     * 3. 用 URL 编码后的 value 构建最终参数字符串
     * 4. 调用 CryptoUtil 生成最终请求参数
     * 5. 返回编码后的参数字符串
     */
    public String getSignedParams() {
        // Both strings are built in the same sorted pass so they list keys in identical order.
        StringBuffer queryStringBuffer = new StringBuffer();
        StringBuffer encodedBuilder = new StringBuffer();

        // Dispatches to the subclass override, so subclass fields are part of what gets signed.
        Map<String, String> params = getParams();
        List<String> keys = new ArrayList<>(params.keySet());
        // Natural String order, so the output is deterministic; uppercase keys sort before
        // lowercase ones.
        Collections.sort(keys);

        String encodedParamString = "";
        try {
            for (String key : keys) {
                String value = params.get(key);
                String keyValue = key + "=" + value + "&";
                queryStringBuffer.append(keyValue);
                
                // Empty and null values skip encoding and are copied as-is; a null value appears
                // as the text "null" in both strings. For entries a="" and b="x y" the raw part is
                // "a=&b=x y" and the encoded part "a=&b=x+y".
                if (!TextUtils.isEmpty(value)) {
                    encodedBuilder.append(key).append("=")
                                  .append(URLEncoder.encode(value, "utf-8")).append("&");
                } else {
                    encodedBuilder.append(keyValue);
                }
            }
            // Drops the trailing '&'; the base map always holds entries, so there is always one to
            // drop.
            encodedParamString = encodedBuilder.toString()
                                       .substring(0, encodedBuilder.length() - 1);
            // Stored for getQueryString before the crypto step uses it.
            queryString = queryStringBuffer.toString()
                               .substring(0, queryStringBuffer.length() - 1);
            // The returned value is whatever CryptoUtil builds from the app key, the raw string
            // and the encoded string.
            encodedParamString = CryptoUtil.buildRequestParam(
                    ConfigLoader.getAppKey(context),
                    queryString,
                    encodedParamString
            );
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the method returns an empty string and queryString keeps its
            // previous value.
            e.printStackTrace();
        }

        return encodedParamString;
    }
    
    /**
     * 获取请求URL
     */
    public abstract String getUrl();
    
    /**
     * 获取请求方法
     */
    public String getMethod() {
        // Default HTTP method; no subclass shown overrides it.
        return "POST";
    }
    
    /**
     * 设置Context
     */
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * 获取未编码的 queryString
     */
    public String getQueryString() {
        return queryString;
    }
    
    // ==================== 设备/应用信息获取方法 ====================
    
    protected String getImei() {
        // Cache pattern shared by most getters here: look up only while the static value is empty,
        // so an empty lookup result is retried on the next request.
        if (TextUtils.isEmpty(imei)) {
            imei = ChannelInitializer.getImei(context);
        }
        return imei;
    }

    protected String getImsi() {
        if (TextUtils.isEmpty(imsi)) {
            imsi = ChannelInitializer.getSubscriberId(context);
        }
        return imsi;
    }
    
    protected String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = ChannelInitializer.getAndroidId(context);
        }
        return androidId;
    }
    
    private String getMac() {
        if (TextUtils.isEmpty(mac)) {
            mac = ChannelInitializer.getMacAddress(context);
        }
        return mac;
    }
    
    private String getOAID() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrefsUtil.getOaid(context);
        }
        return oaid;
    }
    
    private int getHotfixState() {

        // Returns the cached 0 or 1 so the asset is probed at most once per process.
        if (hotfixState != -1) {
            return hotfixState;
        }

        try {
            // Opening the asset only tests for its presence; any Throwable counts as absent.
            context.getAssets().open("sswl.dex");
            hotfixState = 1;
        } catch (Throwable e) {
            hotfixState = 0;
        }

        return hotfixState;
    }
    
    protected String getNetType() {
        if (TextUtils.isEmpty(netType)) {
            netType = NetUtil.getNetType(context);
        }
        return netType;
    }
    
    protected String getApkSignature() {
        if (TextUtils.isEmpty(apkSignature)) {
            apkSignature = PackageSignatureUtil.getPackageSignatureHash(
                    context,
                    context.getPackageName()
            );
        }
        return apkSignature;
    }
    
    protected String getIsp() {
        if (TextUtils.isEmpty(isp)) {
            isp = NetUtil.getIsp(context);
        }
        return isp;
    }
    
    protected String getPlatform() {
        // The static field is overwritten and never reset, so once "yungame" is chosen it stays
        // for the process.
        if (YunGameManager.isAvailable()) {
            platform = "yungame";
        }
        return platform;
    }
    
    protected String getSdkVersion() {
        // Fixed version string sent as sdk_version.
        return "v4.0.19";
    }
    
    protected String getToken() {
        return TOKEN;
    }

    private static String model = "";

    protected String getDeviceModel() { 
        if(TextUtils.isEmpty(model)){
            model = ChannelInitializer.getModel();
        }
        return model;
    }

    protected String getCpuName() {
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = ChannelInitializer.getHardware();
        }
        return cpuName;
    }

    protected String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = ChannelInitializer.getBrand();
        }
        return brand;
    }
    
    private static String cpuName = "";
    private static String openPlatform = "";
    
    protected String getOpenPlatform() {
        if (TextUtils.isEmpty(openPlatform)) {
            // Priority when nothing is cached: "wxgame" for game type 2, otherwise the configured
            // value, falling back to "vendor" when that is empty.
            if (YunGameManager.isGameType2()) {
                openPlatform = "wxgame";
            } else {
                String op = ConfigLoader.getOpenPlatform(context);
                openPlatform = TextUtils.isEmpty(op) ? "vendor" : op;
            }
        }
        return openPlatform;
    }
    
    protected String getSystemVersion() {
        if (TextUtils.isEmpty(systemVersion)) {
            systemVersion = ChannelInitializer.getOsVersion();
        }
        return systemVersion;
    }
    
    protected String getDeviceId() {
        // Not cached; ChannelInitializer is asked on every call.
        return ChannelInitializer.getDeviceId(context);
    }
    
    protected String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = ConfigLoader.getAppId(context);
        }
        return appId;
    }
    
    protected String getAppChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = ConfigLoader.getChannel(context);
        }
        return channel;
    }
    
    protected String getVersionCode() {
        if (TextUtils.isEmpty(versionCode)) {
            versionCode = ChannelInitializer.getVersionCode(context);
        }
        return versionCode;
    }
    
    protected String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            appName = ChannelInitializer.getAppName(context);
        }
        return appName;
    }
    
    protected String getIsRoot() {
        if (TextUtils.isEmpty(isRoot)) {
            isRoot = ChannelInitializer.checkSuBinary();
        }
        return isRoot;
    }
    
    protected String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = ChannelInitializer.getPackageName(context);
        }
        return packageName;
    }
    
    protected String getScreenSize() {
        if (TextUtils.isEmpty(screenSize)) {
            screenSize = ChannelInitializer.getScreenResolution(context);
        }
        return screenSize;
    }
    
    protected String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = ChannelInitializer.getVersionName(context);
        }
        return appVersion;
    }
    
    private static String systemVersion = "";
    private static String deviceModel = "";
    private static String versionCode = "";
    private static String appVersion = "";
    private static String packageName = "";
    private static String channel = "";
    private static String appName = "";
    private static String screenSize = "";
    private static String isRoot = "";
    
    protected String getUserId() {
        // Read from prefs on every call rather than cached.
        return PrefsUtil.getUserId(context);
    }
    
    protected String getHarmony() {
        if (TextUtils.isEmpty(harmony)) {
            // Stored as "1" or "0", so the cache is filled after the first call.
            harmony = ChannelInitializer.isHarmonyOs() ? "1" : "0";
        }
         return harmony;
    }

    protected int isCutout() {
        // 1 only when the context is an Activity with a notch; any other context yields 0.
        if (context instanceof Activity) {
            if (ActivityUtil.hasNotch((Activity) context)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
    
    /**
     * Builds a fresh map per call, so subclasses can add to it; later puts replace earlier values
     * under the same key.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", getImei());
        params.put("imsi", getImsi());
        params.put("mac", getMac());
        // Sends the static oaid field as it stands, without a lookup.
        params.put("oaid", oaid);
        params.put("android_id", getAndroidId());
        params.put("platform", getPlatform());
        params.put("sdk_version", getSdkVersion());
        params.put("device_id", getDeviceId());
        params.put("app_id", getAppId());
        if (!TextUtils.isEmpty(TOKEN)) {
            params.put("token", getToken());
        }
        params.put("time", time);
        params.put("brand", getBrand());
        // device_name and model carry the same value, as do app_version and version_no below.
        params.put("device_name", getDeviceModel());
        params.put("cpu_name", getCpuName());
        params.put("model", getDeviceModel());
        params.put("system_version", getSystemVersion());
        params.put("app_channel", getAppChannel());
        params.put("app_version", getAppVersion());
        params.put("app_name", getAppName());
        params.put("version_no", getAppVersion());
        params.put("version_code", getVersionCode());
        params.put("package_name", getPackageName());
        params.put("screen_size", getScreenSize());
        params.put("is_root", getIsRoot());
        params.put("user_id", getUserId());
        params.put("net_type", getNetType());
        params.put("isp", getIsp());
        params.put("openplatform", getOpenPlatform());
        params.put("is_cutout", String.valueOf(isCutout()));
        params.put("support_hotfix", String.valueOf(getHotfixState()));
        params.put("apk_signature", getApkSignature());
        params.put("harmony", getHarmony());
        // "di" is only added when emulator detection returns a non-empty string; the detection
        // runs twice.
        if (!TextUtils.isEmpty(ChannelInitializer.detectEmulator(context, null))) {
            params.put("di", ChannelInitializer.detectEmulator(context, null));
        }

        // Role data comes from RoleHolder.
        if (!params.containsKey("server_id")) {
            params.put("server_id", RoleHolder.getServerId());
        }
        if (!params.containsKey("role_id")) {
            params.put("role_id", RoleHolder.getRoleId());
        }
        // Merged last, so ExtraParams entries such as "site" replace base values; subclass puts
        // after super.getParams() still win over them.
        if (ExtraParams.getExtraParams() != null) {
            params.putAll(ExtraParams.getExtraParams());
        }
        return params;
    }
}
