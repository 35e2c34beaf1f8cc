/*
 * Wraps signing, MD5 hashing, AES encryption and decryption, request-parameter building and
 * response-data extraction. Each operation first calls SecureCrypto. If that throws anything,
 * Errors included, it falls back to the matching SswlJNIUtils call. Empty input returns an empty
 * string, or null for response data, without reaching either backend. The methods share no state
 * and may be called in any order.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.safe.SswlJNIUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class CryptoUtil {

    public static String signString(Context ctx, String key, String str) {
        String signature;
        if (TextUtils.isEmpty(str)) {
            signature = "";
        } else {
            try {
                signature = SecureCrypto.sign(ctx, key, str);
            } catch (Throwable e) {
                // The fallback receives only str; ctx and key are used only on the SecureCrypto
                // path.
                signature = SswlJNIUtils.generateSignature(str);
            }
        }
        return signature;
    }

    public static String md5Hash(String src) {
        String hash;
        if (TextUtils.isEmpty(src)) {
            hash = "";
        } else {
            try {
                hash = SecureCrypto.md5(src);
            } catch (Throwable e) {
                // The fallback also gets the length in UTF-8 bytes, not chars: for "ab中" that is
                // 5, not 3.
                hash = SswlJNIUtils.md5(src, src.getBytes(StandardCharsets.UTF_8).length);
            }
        }
        return hash;
    }

    public static String aesEncrypt(String src, boolean useRandomStr) {
        String encrypted;
        if (TextUtils.isEmpty(src)) {
            encrypted = "";
        } else {
            try {
                encrypted = SecureCrypto.aesEncrypt(src);
            } catch (Throwable e) {
                // useRandomStr reaches only this fallback; SecureCrypto.aesEncrypt is never given
                // it.
                encrypted = SswlJNIUtils.aesEncrypt(src, src.getBytes(StandardCharsets.UTF_8).length, useRandomStr);
            }
        }
        return encrypted;
    }

    public static String aesDecrypt(String src, boolean useRandomStr) {
        String decrypted;
        if (TextUtils.isEmpty(src)) {
            decrypted = "";
        } else {
            try {
                decrypted = SecureCrypto.aesDecrypt(src);
            } catch (Throwable e) {
                decrypted = SswlJNIUtils.aesDecrypt(src, src.getBytes(StandardCharsets.UTF_8).length, useRandomStr);
            }
        }
        return decrypted;
    }

    public static String buildRequestParam(String key, String paramKey, String raw) {
        String paramJson;
        // The guard tests paramKey, not raw, so an empty raw still reaches both builders.
        if (TextUtils.isEmpty(paramKey)) {
            paramJson = "";
        } else {
            try {
                paramJson = SecureCrypto.buildRequestParam(key, paramKey, raw);
            } catch (Throwable e) {
                // The fallback builds from raw alone and ignores key and paramKey.
                paramJson = SswlJNIUtils.buildRequestParam(raw);
            }
        }
        return paramJson;
    }

    public static JSONObject getResponseData(JSONObject response, String k) {
        JSONObject dataJson;
        // A null response or empty k yields null without calling either backend.
        if (response == null || TextUtils.isEmpty(k)) {
            dataJson = null;
        } else {
            try {
                dataJson = SecureCrypto.getResponseData(response, k);
            } catch (Throwable e) {
                dataJson = SswlJNIUtils.getResponseDataJson(response, k);
            }
        }
        return dataJson;
    }

}
