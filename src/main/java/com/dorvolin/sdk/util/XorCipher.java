/*
 * XORs every byte of a string's default-charset encoding with an integer key and builds a string
 * from the result; both methods run the same steps, so applying either twice with one key restores
 * the original bytes.
 */
package com.dorvolin.sdk.util;

public class XorCipher {

    /**
     * 异或加密
     * @param key 加密因子
     * @param data 加密内容
     * @return 加密后的结果
     */
    public static String xorEncode(int key, String data) {
        byte[] bs = data.getBytes();
        for (int i = 0; i < bs.length; i++) {
            // Only the low 8 bits of key matter, e.g. 0x141 acts like 0x41; bytes that aren't
            // valid text in the default charset may not survive new String intact.
            bs[i] = (byte) (bs[i] ^ key);
        }
        return new String(bs);
    }

    public static String xorDecode(int key, String data) {
        byte[] bs = data.getBytes();
        for (int i = 0; i < bs.length; i++) {
            bs[i] = (byte) (bs[i] ^ key);
        }
        return new String(bs);
    }
}
