package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

public class PolicyUrls {
    /**
     * Falls back to a built-in address when the configured one is empty. Note that this reads
     * ConfigLoader's privacy-policy value.
     */
    public static String getUserAgreementUrl(Context context) {
        String url = ConfigLoader.getPrivacyPolicyUrl(context);
        if (TextUtils.isEmpty(url)) {
            url = "https://portal.sdk.example/ys/policy.html";
        }
        return url;
    }

    public static String getPrivacyPolicyUrl(Context context){
        // Reads ConfigLoader's user-agreement value, the reverse of the method name.
        String url = ConfigLoader.getUserAgreementUrl(context);
        if (TextUtils.isEmpty(url)) {
            url = "https://portal.sdk.example/xy/policy.html";
        }
        return url;
    }
}
