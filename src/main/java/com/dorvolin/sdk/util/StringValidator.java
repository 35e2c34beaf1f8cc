/*
 * Gives fixed-format checks: password length 6 to 16, user name of 6 to 15 ASCII letters or digits
 * in either case, and phone as 1 followed by ten digits; the last two throw on null.
 */
package com.dorvolin.sdk.util;

import android.text.TextUtils;

public class StringValidator {

    public static boolean isValidPasswordLength(String str) {
        if (!TextUtils.isEmpty(str) && str.length() >= 6 && str.length() <= 16) {
            return true;
        }
        return false;
    }

    public static boolean isValidUserNameFormat(String str) {
        return str.matches("^[0-9A-Za-z]{6,15}$");
    }

    public static boolean isValidPhoneFormat(String str) {
        return str.matches("[1][0-9]{10}");
    }
}
