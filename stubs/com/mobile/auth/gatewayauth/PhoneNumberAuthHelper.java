// Stand-in for Aliyun one-key sign-in (PhoneNumberAuthHelper), with no UI of its own. Without the
// system property device.phone the device has no carrier network: the environment check and every
// token request answer 600008, so the caller falls back to its other sign-in pages. With it (an
// 11-digit number) it answers as a device on a carrier network: environment available (600024),
// pre-login done, the login page "shown" (600001), then a token for that number (600000), which the
// stand-in game server resolves as the carrier's check would ("gw" + number + "." + nonce).
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    public static final String UNAVAILABLE = "{\"code\":\"600008\",\"msg\":\"carrier network unavailable\"}";
    public static final List<String> calls = new ArrayList<>();

    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** This device's phone number, or null when it has no carrier network. */
    private static String phone() {
        String phone = System.getProperty("device.phone");
        return phone != null && phone.matches("\\d{11}") ? phone : null;
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    public void setAuthSDKInfo(String info) {
        calls.add("setAuthSDKInfo");
    }

    public void checkEnvAvailable(int type) {
        calls.add("checkEnvAvailable " + type);
        if (listener == null) {
            return;
        }
        if (phone() == null) {
            listener.onTokenFailed(UNAVAILABLE);
        } else {
            listener.onTokenSuccess("{\"code\":\"600024\",\"msg\":\"environment available\"}");
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener l) {
        if (phone() == null) {
            l.onTokenFailed("", UNAVAILABLE);
        } else {
            l.onTokenSuccess("carrier");
        }
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        calls.add("getLoginToken");
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        String phone = phone();
        if (phone == null) {
            l.onTokenFailed(UNAVAILABLE);
            return;
        }
        l.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"login page shown\"}");
        String token = "gw" + phone + "." + Long.toHexString(new SecureRandom().nextLong());
        l.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"token issued\",\"token\":\"" + token + "\"}");
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
