// Stand-in for Aliyun one-key sign-in's auth page UI config: the setters called, which keep nothing.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        public Builder setNavHidden(boolean v1) { return this; }
        public Builder setSloganHidden(boolean v1) { return this; }
        public Builder setNavColor(int v1) { return this; }
        public Builder setWebNavColor(int v1) { return this; }
        public Builder setLogoWidth(int v1) { return this; }
        public Builder setLogoHeight(int v1) { return this; }
        public Builder setLogoImgPath(String v1) { return this; }
        public Builder setLogoOffsetY(int v1) { return this; }
        public Builder setNumberLayoutGravity(int v1) { return this; }
        public Builder setNumberSize(int v1) { return this; }
        public Builder setNumberColor(int v1) { return this; }
        public Builder setNumFieldOffsetY(int v1) { return this; }
        public Builder setCheckedImgPath(String v1) { return this; }
        public Builder setUncheckedImgPath(String v1) { return this; }
        public Builder setCheckBoxHeight(int v1) { return this; }
        public Builder setCheckBoxWidth(int v1) { return this; }
        public Builder setAppPrivacyOne(String v1, String v2) { return this; }
        public Builder setAppPrivacyColor(int v1, int v2) { return this; }
        public Builder setPrivacyOffsetY_B(int v1) { return this; }
        public Builder setPageBackgroundPath(String v1) { return this; }
        public Builder setLogBtnWidth(int v1) { return this; }
        public Builder setLogBtnLayoutGravity(int v1) { return this; }
        public Builder setLogBtnHeight(int v1) { return this; }
        public Builder setLogBtnOffsetY(int v1) { return this; }
        public Builder setLogBtnText(String v1) { return this; }
        public Builder setLogBtnBackgroundPath(String v1) { return this; }
        public Builder setSwitchAccText(String v1) { return this; }
        public Builder setSwitchAccTextColor(int v1) { return this; }
        public Builder setSwitchAccTextSize(int v1) { return this; }
        public Builder setSwitchOffsetY(int v1) { return this; }
        public Builder setDialogWidth(int v1) { return this; }
        public Builder setDialogHeight(int v1) { return this; }
        public Builder setDialogBottom(boolean v1) { return this; }
        public Builder setStatusBarHidden(boolean v1) { return this; }
        public Builder setAuthPageActIn(String v1, String v2) { return this; }
        public Builder setAuthPageActOut(String v1, String v2) { return this; }
        public Builder setVendorPrivacyPrefix(String v1) { return this; }
        public Builder setVendorPrivacySuffix(String v1) { return this; }
        public Builder setPrivacyState(boolean v1) { return this; }
        public Builder setProtocolGravity(int v1) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
