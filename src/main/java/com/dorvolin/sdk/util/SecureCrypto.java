/*
 * Produces request signatures and an AES round trip for request data. A signature is the MD5 hex
 * of the text with the key appended. aesEncrypt emits Base64 of a fresh 16-byte IV followed by the
 * cipher text, and aesDecrypt splits that layout back apart. Both AES directions rebuild the key
 * on every call from the app key that ConfigLoader returns for the tracked Application.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.util.Base64;

import com.dorvolin.sdk.lifecycle.ActivityTracker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Java side of the request crypto: the signature is md5hex(text + appKey); the request body is the
 * encoded query plus "&sign="; AES is AES/CBC/PKCS5Padding keyed with the 16 bytes of
 * MD5(appKey) from sswl_config.json, a random IV put before the cipher text, Base64 text.
 */
public class SecureCrypto {

    public static String sign(Context ctx, String key, String str) throws Exception {
        // For str "a=1" and key "k", the hashed text is "a=1k".
        return md5(str + key);
    }

    public static String md5(String src) throws Exception {
        return FileHasher.md5OfBytes(src.getBytes(StandardCharsets.UTF_8));
    }

    public static String buildRequestParam(String key, String raw, String encoded) throws Exception {
        // The signature is computed over raw, the unencoded form, while encoded is the part
        // actually placed before "&sign=".
        return encoded + "&sign=" + md5(raw + key);
    }

    public static JSONObject getResponseData(JSONObject response, String k) {
        // Returns null when k is missing or when its value is not a JSON object.
        return response.optJSONObject(k);
    }

    public static String aesEncrypt(String src) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] out = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(src.getBytes(StandardCharsets.UTF_8));
        // Copying the IV into a longer array zero-fills the tail, and arraycopy then overwrites
        // it. A 5-byte input pads to one 16-byte block, giving 32 bytes in total and 44 Base64
        // characters.
        byte[] all = Arrays.copyOf(iv, 16 + out.length);
        System.arraycopy(out, 0, all, 16, out.length);
        return Base64.encodeToString(all, Base64.NO_WRAP);
    }

    public static String aesDecrypt(String src) throws Exception {
        byte[] all = Base64.decode(src, Base64.NO_WRAP);
        // The first 16 decoded bytes are taken as the IV, and only the remaining bytes are
        // decrypted.
        byte[] out = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, 16)).doFinal(all, 16, all.length - 16);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        String appKey = ConfigLoader.getAppKey(ActivityTracker.getApplication());
        // MD5 always yields 16 bytes, so the cipher runs as AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
