// Stand-in for Aliyun one-key sign-in (PhoneNumberAuthHelper). There is no carrier network here:
// the environment check and every token request answer 600008 (carrier network unavailable), so
// the caller falls back to its other sign-in pages.
package com.mobile.auth.gatewayauth;

import android.content.Context;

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

    public Reporter getReporter() {
        return new Reporter();
    }

    public void setAuthSDKInfo(String info) {
        calls.add("setAuthSDKInfo");
    }

    public void checkEnvAvailable(int type) {
        calls.add("checkEnvAvailable " + type);
        if (listener != null) {
            listener.onTokenFailed(UNAVAILABLE);
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener l) {
        l.onTokenFailed("", UNAVAILABLE);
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
        if (listener != null) {
            listener.onTokenFailed(UNAVAILABLE);
        }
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
