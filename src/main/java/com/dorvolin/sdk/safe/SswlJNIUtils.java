package com.dorvolin.sdk.safe;

import android.app.Application;

import com.dorvolin.sdk.util.Logger;

import org.json.JSONObject;

/**
 * JNI fallback of CryptoUtil. Its native library ("sswl") is not available in this project, so
 * init only logs the failed load (the library name is not recorded; "sswl" is assumed) and the native methods are never reached while SecureCrypto works.
 */
public class SswlJNIUtils {

    public static void init(Application app) {
        try {
            System.loadLibrary("sswl");
        } catch (Throwable e) {
            Logger.error("SswlJNIUtils: native library not available: " + e);
        }
    }

    public static native String generateSignature(String str);

    public static native String md5(String src, int len);

    public static native String aesEncrypt(String src, int len, boolean useRandomStr);

    public static native String aesDecrypt(String src, int len, boolean useRandomStr);

    public static native String buildRequestParam(String raw);

    public static native JSONObject getResponseDataJson(JSONObject response, String k);
}
