/*
 * Gets the device OAID through the certificate-based MdidSdkHelper interface. initOnApplication
 * loads a native library and registers the package's certificate from assets, once per process.
 * fetchOaid then serves a cached value from PrefsUtil or starts the SDK with an OaidListener.
 * Shared static flags let that listener record support and limit state for the current fetch, and
 * the SDK's return code decides whether to fail the callback at once or wait for the listener.
 */
package com.dorvolin.sdk.report.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dorvolin.sdk.callback2.TextResultCallback;
import com.dorvolin.sdk.util.IoUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class OaidV2Provider implements OaidSource{

    // asset 中证书文件名：包名 + ".cert.pem"
    public static String certPath = "";

    /**
     * Written by OaidListener from the supplier; when true, the listener fails the callback
     * instead of reading the identifier.
     */
    public static boolean isLimited = false;
    /**
     * Set only when InitCert succeeds, so a failed registration is tried again on the next
     * initOnApplication call.
     */
    private static boolean certLoaded = false;
    /**
     * Reset at the start of each fetch and set by OaidListener; once true, the listener ignores a
     * later unsupported callback.
     */
    public static boolean isSupported = false;

    /**
     * true：以同步方式初始化 MdidSdk；false：异步方式，结果在回调中返回。
     */
    public static boolean syncMode = Logger.logEnabled;


    @Override
    public void initOnApplication(Context context) {
        try {
            // Loaded before the certificate is registered; if loading throws, the catch below
            // skips certificate setup entirely.
            System.loadLibrary("nllvm1623827671");
            certPath = context.getPackageName() + ".cert.pem";
            if(!certLoaded) {
                // readAssetText yields an empty string when the asset cannot be read, and InitCert
                // then receives that as the certificate.
                certLoaded = MdidSdkHelper.InitCert(context, readAssetText(context, certPath));
                if (!certLoaded) {
                    Logger.error("OAID证书初始化失败");
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean fetchOaid(Context context, TextResultCallback callback) {
        int value = 0;
        String oaidSupport = "";
        try {
            // Cleared first so a supported result from an earlier fetch cannot make the listener
            // drop this fetch's unsupported result.
            isSupported = false;
            String oaid = PrefsUtil.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                if (callback != null) {
                    callback.onSuccess(oaid);
                }
                // A cached OAID is delivered synchronously and reported as supported, with no SDK
                // call.
                return true;
            }
            value = MdidSdkHelper.InitSdk(context, syncMode, new OaidListener(context, callback));
            // Codes whose message says the SDK will not call back fail the callback here; for
            // 1008610 and 1008614, OaidListener delivers the outcome.
            switch (value) {
                case 1008610:
                    oaidSupport = "获取接口是同步的，SDK内部会回调onSupport";
                    break;
                case 1008611:
                    oaidSupport = "不支持的设备厂商, SDK内部不会回调onSupport";
                    if (callback != null) {
                        callback.onFail(oaidSupport);
                    }
                    break;
                case 1008612:
                    oaidSupport = "不支持的设备, SDK内部不会回调onSupport";
                    if (callback != null) {
                        callback.onFail(oaidSupport);
                    }
                    break;
                case 1008613:
                    oaidSupport = "加载配置文件出错, SDK内部不会回调onSupport";
                    if (callback != null) {
                        callback.onFail(oaidSupport);
                    }
                    break;
                case 1008614:
                    oaidSupport = "获取接口是异步的，SDK内部会回调onSupport";
                    break;
                case 1008615:
                    oaidSupport = "sdk调用出错, SSDK内部不会回调onSupport";
                    if (callback != null) {
                        callback.onFail(oaidSupport);
                    }
                    break;
                case 1008616:
                    oaidSupport = "证书未初始化或证书无效，SDK内部不会回调onSupport";
                    if (callback != null) {
                        callback.onFail(oaidSupport);
                    }
                    break;
                // An unrecognized code neither fails nor completes the callback, and the method
                // returns false.
                default:
                    Logger.warn("getoaid: unknown code: " + value);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.warn(oaidSupport);
        // If InitSdk throws, value stays 0 and this returns false without calling the callback.
        return value == 1008610 || value == 1008614;
    }

    /**
     * Reads a text asset line by line and rejoins the lines with '\n', so "A\r\nB" becomes
     * "A\nB\n" with a trailing newline; any failure, including a missing asset, returns an empty
     * string.
     */
    public static String readAssetText(Context context, String filePath) {
        BufferedReader reader = null;
        try {
            Logger.info("从asset文件读取oaid证书：" + filePath);
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filePath)));

            StringBuilder builder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                builder.append(line).append('\n');
                line = reader.readLine();
            }
            return builder.toString();
        }  catch (Throwable e) {
            e.printStackTrace();
            Logger.error("从asset文件读取证书内容异常：" + e.getMessage());

            return "";
        } finally {
            IoUtil.closeQuietly(reader);
        }
    }
}
