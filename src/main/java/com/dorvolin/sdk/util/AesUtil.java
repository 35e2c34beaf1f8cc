/*
 * Encrypts and decrypts text with AES under a key derived from a passphrase, and carries the
 * cipher text as uppercase hex. encryptText turns the passphrase into key bytes, encrypts the
 * platform-charset bytes of the text and hex-encodes the result. decryptText derives the key the
 * same way, decodes the hex and decrypts. Both methods choose the key derivation by the same
 * API-level test: DigestUtil.generateBytes on API 28 and above, and a seeded KeyGenerator below
 * it, so a round trip on one device uses matching keys.
 */
package com.dorvolin.sdk.util;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Index 0 to 15 maps one nibble to its uppercase hex digit.
     */
    private static final String HEX_DIGITS = "0123456789ABCDEF";
    private static final String ALGORITHM = "AES";

    // 由第一个参数生成256位AES密钥，利用该密钥加密第二个参数：string
    public static String encryptText(String code, String string)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = null;
        // Keep this test identical to the one in decryptText so that both methods derive the key
        // by the same route.
        if (Build.VERSION.SDK_INT >= 28) {
            key = DigestUtil.generateBytes(code.getBytes(), 32);
        } else {
            key = generateAesKey(code.getBytes());
        }
        byte[] result = aesEncrypt(key, string.getBytes());
        return bytesToHex(result);
    }

    // 由第一个参数生成256位AES密钥，利用该密钥解密第二个参数：string
    public static String decryptText(String code, String string)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = null;
        if (Build.VERSION.SDK_INT >= 28) {
            key = DigestUtil.generateBytes(code.getBytes(), 32);
        } else {
            key = generateAesKey(code.getBytes());
        }
        byte[] result = aesDecrypt(key, hexToBytes(string));
        return new String(result);
    }

    /**
     * Masking after the shift drops the sign extension of the byte: (byte) 0xA7 is -89, -89 >> 4
     * is -6, and -6 & 0x0F is 10, giving "A"; the low nibble 7 gives "7".
     */
    private static void appendHexByte(StringBuffer toAppend, byte b) {
        toAppend.append(HEX_DIGITS.charAt((b >> 4) & 0x0F)).append(
                HEX_DIGITS.charAt(b & 0x0F));
    }

    // 利用传入数据作为随机数种子初始化出加密key
    private static byte[] generateAesKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        // The seed is set before the generator draws any bytes, so with this SHA1PRNG the 256-bit
        // key follows from the passphrase alone and the same passphrase gives the same key.
        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom secureRandom;
        if (Build.VERSION.SDK_INT > 23) {
            // Above API 23, SHA1PRNG is requested through HarmonyCryptoProvider, which names its
            // implementation class. API 17 to 23 asks for the platform provider called "Crypto" by
            // name, and older levels take the default provider.
            secureRandom = SecureRandom.getInstance("SHA1PRNG", new HarmonyCryptoProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        }
        secureRandom.setSeed(seed);
        kgen.init(256, secureRandom);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    // 加密
    private static byte[] aesEncrypt(byte[] key, byte[] clear)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
        // The plain "AES" transformation leaves mode and padding to the provider default and
        // supplies no IV; aesDecrypt requests the same string, so both directions agree.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    // 解密
    private static byte[] aesDecrypt(byte[] key, byte[] encrypted)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    private static byte[] hexToBytes(String hex) {
        int m = 0, n = 0;
        // An odd-length string loses its last character. Each pair is parsed as base 16, so "a7"
        // and "A7" both give 167, which is stored as byte -89. Any non-hex character throws
        // NumberFormatException.
        int byteLen = hex.length() / 2; // 每两个字符描述一个字节
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            int intVal = Integer.parseInt(hex.substring(i * 2, m) + hex.substring(m, n), 16);
            ret[i] = (byte) intVal;
        }
        return ret;
    }

    private static String bytesToHex(byte[] bytes) {
        // A null array gives an empty string, and an empty array also ends as "".
        if (bytes == null) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(2 * bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                appendHexByte(result, b);
            }
            return result.toString();
        }
    }

    /**
     * Registers a provider named "Crypto" that maps SecureRandom.SHA1PRNG to an implementation
     * class given by name; that class is looked up only when generateAesKey requests SHA1PRNG from
     * it.
     */
    public static class HarmonyCryptoProvider extends Provider {
        public HarmonyCryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
