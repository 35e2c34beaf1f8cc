// Stand-in for Aliyun one-key sign-in's auth page UI config: the setters called, which keep nothing.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setWebNavColor(int color) { return this; }
        public Builder setLogoWidth(int width) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setLogoOffsetY(int offsetY) { return this; }
        public Builder setNumberLayoutGravity(int gravity) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setCheckBoxHeight(int height) { return this; }
        public Builder setCheckBoxWidth(int width) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyOffsetY_B(int offsetY) { return this; }
        public Builder setPageBackgroundPath(String path) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnLayoutGravity(int gravity) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnOffsetY(int offsetY) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnBackgroundPath(String path) { return this; }
        public Builder setSwitchAccText(String text) { return this; }
        public Builder setSwitchAccTextColor(int color) { return this; }
        public Builder setSwitchAccTextSize(int size) { return this; }
        public Builder setSwitchOffsetY(int offsetY) { return this; }
        public Builder setDialogWidth(int width) { return this; }
        public Builder setDialogHeight(int height) { return this; }
        public Builder setDialogBottom(boolean bottom) { return this; }
        public Builder setStatusBarHidden(boolean hidden) { return this; }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return this; }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setProtocolGravity(int gravity) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
