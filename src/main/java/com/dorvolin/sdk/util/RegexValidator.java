/*
 * Checks ID card numbers, user names, passwords and phone numbers against patterns read from the
 * preferences returned by PrefsUtil.getSswlPrefs, under the keys idcard_reg, user_name_reg,
 * pwd_reg and phone_reg. The built-in pattern is used when a key is absent. Empty or null input is
 * rejected before preferences are read, and Pattern.matches requires the whole string to match.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexValidator {

    public static boolean isValidIdCard(Context context, String idCard) {
        boolean valid = false;
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // Default: 18 digits, or 17 digits ending in x or X.
        if (Pattern
                .matches(
                        PrefsUtil.getSswlPrefs(context).getString(
                                "idcard_reg", "^(\\d{18}|\\d{17}[xX])$"),
                        idCard)) {
            valid = true;
        }
        return valid;
    }

    public static boolean isValidUserName(Context context, String username) {
        boolean valid = false;
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        // Default allows only digits and lowercase letters, 6 to 15 of them, so "Abc123" fails.
        if (Pattern
                .matches(
                        PrefsUtil.getSswlPrefs(context).getString(
                                "user_name_reg",
                                "^[0-9a-z]{6,15}$"), username)) {
            valid = true;
        }
        return valid;
    }

    public static boolean isValidPassword(Context context, String pwd) {
        boolean valid = false;
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // Default: 6 to 16 characters, none of them a space or inside the given code-point range.
        if (Pattern.matches(PrefsUtil.getSswlPrefs(context).getString(
                "pwd_reg", "^[^ \\x{4e00}-\\x{9fa5}]{6,16}$"), pwd)) {
            valid = true;
        }
        return valid;
    }

    public static boolean isValidPhone(Context context, String phone) {
        boolean valid = false;
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Default: 11 digits starting with 13 to 19, so 13812345678 passes and 12812345678 fails.
        if (Pattern
                .matches(
                        PrefsUtil.getSswlPrefs(context).getString(
                                "phone_reg",
                                "^(13\\d|14\\d|15\\d|16\\d|17\\d|18\\d|19\\d)\\d{8}$"), phone)) {
            valid = true;
        }
        return valid;
    }
}
