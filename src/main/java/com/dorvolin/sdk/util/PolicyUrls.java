/*
 * Returns the user agreement and privacy policy addresses, taking each from ConfigLoader and using
 * a built-in address only when the configured one is null or empty.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

public class PolicyUrls {
    /**
     * Falls back to a built-in address when the configured one is empty.
     */
    public static String getUserAgreementUrl(Context context) {
        String url = ConfigLoader.getUserAgreementUrl(context);
        if (TextUtils.isEmpty(url)) {
            url = "https://portal.sdk.example/xy/policy.html";
        }
        return url;
    }

    /**
     * Same fallback rule as the user agreement address, with its own built-in default.
     */
    public static String getPrivacyPolicyUrl(Context context){
        String url = ConfigLoader.getPrivacyPolicyUrl(context);
        if (TextUtils.isEmpty(url)) {
            url = "https://portal.sdk.example/ys/policy.html";
        }
        return url;
    }
}
