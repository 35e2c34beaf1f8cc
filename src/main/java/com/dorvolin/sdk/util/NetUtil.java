/*
 * Reports connectivity and carrier details without throwing. getActiveInfo swallows any failure to
 * reach ConnectivityManager and returns null, which isNetworkAvailable reads as offline and
 * getNetType reads as "none".
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

    private static NetworkInfo getActiveInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /** "wifi" or "mobile", "none" when not connected. */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Any connected network that is not Wi-Fi, such as ethernet or VPN, is reported as
        // "mobile".
        return info == null || !info.isConnected() ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The network operator's name, "" when unknown. */
    public static String getIsp(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            // A missing TelephonyManager and a null operator name both become the empty string.
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }
}
