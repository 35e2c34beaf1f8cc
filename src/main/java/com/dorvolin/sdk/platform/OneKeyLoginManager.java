/*
 * Drives one-tap phone-number login through PhoneNumberAuthHelper. init checks config support and
 * creates the helper with an environment-check listener, which records whether the environment is
 * usable and prefetches the number on code 600024. login then chooses one of three dialog layouts,
 * registers it on the helper and requests a token, and the result reaches the caller through the
 * AuthCallback that login stored. The steps share the singleton's fields, so init must run before
 * login, and failures are passed through notifyFailure, which closes the page before reporting.
 */
package com.dorvolin.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.FlagChecker;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PolicyUrls;
import com.dorvolin.sdk.util.ResourceUtil;

public class OneKeyLoginManager {

    /**
     * Static, and read once in init via setAuthSDKInfo, so it must be assigned before init; later
     * changes do not reach a helper that is already configured.
     */
    public static String authSdkInfo;

    /**
     * Null until init passes the config gate; every method that uses it, except prefetchNumber,
     * checks for null first.
     */
    private PhoneNumberAuthHelper authHelper;

    /**
     * Written only by init; login decides solely on envAvailable.
     */
    private boolean oneKeySupported = false;
    /**
     * Starts true, so a login made before the asynchronous environment check reports still goes on
     * to request a token. init sets it false at once when one-key login is not configured, and the
     * check's callbacks set it afterwards.
     */
    private boolean envAvailable = true;
    /**
     * Replaced by each login call; notifyFailure and the token listener read it, and both tolerate
     * null.
     */
    private AuthCallback authCallback;

    private OneKeyLoginManager() {
    }

    private static volatile OneKeyLoginManager sInstance;

    public static OneKeyLoginManager getInstance() {
        if (sInstance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new OneKeyLoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returning early leaves authHelper null and envAvailable false, so every later login fails at
     * once with code "404".
     */
    public void init(Context context) {
        this.oneKeySupported = ConfigLoader.initAliPhoneAuth(context);
        if (!oneKeySupported) {
            //不支持一键登录
            this.envAvailable = false;
            return;
        }
        // This listener handles only the environment check started at the end of this method;
        // token results use a separate listener that requestToken installs.
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                //环境检查成功的回调
                try {
                    Logger.info("checkEnvAvailable：" + ret);
                    envAvailable = true;
                    // Any other success code still marks the environment usable but skips the
                    // prefetch; if parsing fails, envAvailable has already been set true.
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    //终端环境可用时发起预取号
                    if ("600024".equals(tokenRet.getCode())) {
                        prefetchNumber(5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                envAvailable = false;
                Logger.e("checkEnvAvailable：" + ret);
            }
        });
        //开启sdk日志输出
        authHelper.getReporter().setLoggerEnable(true);
        //设置SDK密钥信息
        authHelper.setAuthSDKInfo(authSdkInfo);
        //校验认证环境
        authHelper.checkEnvAvailable(2);
    }

    /**
     * Closes the authorization page and its loading indicator first, so the caller is never left
     * facing an open dialog when it is told of a failure.
     */
    private void notifyFailure(String code, String msg) {
        //取消授权页
        if (authHelper != null) {
            authHelper.quitLoginPage();
            authHelper.hideLoginLoading();
        }
        // An empty or null code closes the page but reports nothing to the caller.
        if (!TextUtils.isEmpty(code)) {
            //获取token失败
            if (authCallback != null) {
                authCallback.onTokenFailure(code, msg);
            } else {
                Logger.e("OnPhoneNumAuthListener == null");
            }
        }
    }

    /**
     * 预取号
     */
    public void prefetchNumber(int timeout) {
        authHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                //预取号成功
                Logger.info("预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                //预取号失败
                Logger.e("预取号失败：s = " + vendor + ", " + ret);
            }
        });
    }

    /**
     * 在app注册好监听之后,需要访问sdk接口，进入授权登录页。
     */
    private void requestToken(Context context, int timeout) {
        if (authHelper == null) {
            notifyFailure("404", "UI配置失败,请使用其他登录方式");
            return;
        }
        //闪验 token 获取的监听
        TokenResultListener listener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Codes other than 600000 and 600001 are ignored here, so the page stays open
                    // and the listener stays installed until a later event.
                    if ("600001".equals(tokenRet.getCode())) {
                        //唤起授权页成功
                        Logger.info("唤起授权页成功：" + ret);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        //验证拿到token的动作成功
                        Logger.info("获取token成功：" + tokenRet.getCode());
                        // The caller is notified before the page closes, and the listener is
                        // cleared so later SDK events no longer reach this instance.
                        if (authCallback != null) {
                            authCallback.onTokenSuccess(tokenRet.getToken());
                        }
                        authHelper.hideLoginLoading();
                        authHelper.quitLoginPage();
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                Logger.e("获取token失败：" + ret);
                try {
                    // notifyFailure closes the page and passes the SDK's code and message to the
                    // caller; if parsing fails only the stack trace is printed, and the listener
                    // is still cleared because that call sits outside the try.
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    notifyFailure(tokenRet.getCode(), tokenRet.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                authHelper.setAuthListener(null);
            }
        };
        //设置监听
        authHelper.setAuthListener(listener);
        //请求授权页
        authHelper.getLoginToken(context, timeout);
    }

    /**
     * The callback is replaced on every call, so only the latest caller gets results. The UI
     * layout is picked by flag first, then by whether the com_dorvolin_bg drawable resource exists.
     */
    public void login(Activity activity, AuthCallback callback) {
        this.authCallback = callback;
        // When false, no UI is built and no token is requested; a listener left from an earlier
        // attempt is cleared before the failure is reported.
        if (envAvailable) {
            //支持一键登录
            if (FlagChecker.isFlagEnabled()) {
                setupOneKeyUi(activity);
            } else {
                // The name is resolved at runtime, so a positive id means the host app ships the
                // drawable and the background layout is used; any id not above zero selects the
                // default layout.
                int drawableId = ResourceUtil.getDrawableId(activity, "com_dorvolin_bg");
                if (drawableId > 0) {
                    setupBgUi(activity);
                } else {
                    setupDefaultUi(activity);
                }
            }
            //开始请求授权
            requestToken(activity, 5000);
        } else {
            if (authHelper != null) {
                authHelper.setAuthListener(null);
            }
            notifyFailure("404", "环境检查失败，请使用其他登录方式");
        }
    }

    /**
     * Builds the default dialog, with the com_dorvolin_layout_top header, orange navigation, a
     * round white background and a red login button, and registers both configs on the helper so
     * the page that requestToken opens uses them.
     */
    private void setupDefaultUi(Context context) {
        if (authHelper == null) {
            notifyFailure("404", "UI配置失败,请使用其他登录方式");
            return;
        }
        //构建布局的资源的委托者。
        AbstractPnsViewDelegate pnsViewDelegate = new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                //sdk调用该回调
            }
        };
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getLayoutId(context, "com_dorvolin_layout_top"), pnsViewDelegate)
                .build();
        // Sizes and offsets are raw numbers handed to the SDK builder; the privacy link wraps the
        // term string in 《》 and points at the privacy policy URL from PolicyUrls.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setSloganHidden(true)
                .setNavColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_orange_f3931e")))
                .setWebNavColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_orange_f3931e")))
                .setLogoWidth(34)
                .setLogoHeight(46)
                .setLogoImgPath("com_dorvolin_icon_phone_big")
                .setLogoOffsetY(10)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setNumberSize(18)
                .setNumberColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_gray_727272")))
                .setNumFieldOffsetY(60)
                .setCheckedImgPath("com_dorvolin_checkable_user_agreement")
                .setCheckBoxHeight(13)
                .setCheckBoxWidth(13)
                .setAppPrivacyOne("《" + ResourceUtil.getString(context, "com_dorvolin_term_detail") + "》", PolicyUrls.getPrivacyPolicyUrl(context))
                .setAppPrivacyColor(Color.GRAY, 0xFFFF0000)
                .setPrivacyOffsetY_B(10)
                .setPageBackgroundPath("com_dorvolin_round_rectangle_white_bg")
                .setLogBtnWidth(150)
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnHeight(35)
                .setLogBtnOffsetY(90)
                .setLogBtnText("授权登录")
                .setLogBtnBackgroundPath("com_dorvolin_round_rectangle_red")
                .setSwitchAccText("其他登录方式")
                .setSwitchAccTextSize(12)
                .setSwitchOffsetY(136)
                .setDialogWidth(335)
                .setDialogHeight(258)
                .setDialogBottom(false)
                .setStatusBarHidden(true)
                .setAuthPageActIn("com_dorvolin_in_anim", "com_dorvolin_out_anim")
                .setAuthPageActOut("com_dorvolin_in_anim", "com_dorvolin_out_anim")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyState(true)
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .create();
        authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        authHelper.setAuthUIConfig(authUIConfig);
    }

    /**
     * Same dialog as the default one, but with the com_dorvolin_bg background and separate checked and
     * unchecked icons. It is chosen only when that drawable exists.
     */
    private void setupBgUi(Context context) {
        if (authHelper == null) {
            notifyFailure("404", "UI配置失败,请使用其他登录方式");
            return;
        }
        //构建布局的资源的委托者。
        AbstractPnsViewDelegate pnsViewDelegate = new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                //sdk调用该回调
            }
        };
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getLayoutId(context, "com_dorvolin_layout_top"), pnsViewDelegate)
                .build();
        // Differs from the default dialog in its 60 by 60 logo, smaller number text, separate
        // checked and unchecked icons, orange switch-account text and the com_dorvolin_bg page
        // background.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setSloganHidden(true)
                .setNavColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_orange_f3931e")))
                .setWebNavColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_orange_f3931e")))
                .setLogoWidth(60)
                .setLogoHeight(60)
                .setLogoImgPath("com_dorvolin_icon_phone_big")
                .setLogoOffsetY(10)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setNumberSize(12)
                .setNumberColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_gray_text")))
                .setNumFieldOffsetY(60)
                .setCheckedImgPath("com_dorvolin_icon_checked")
                .setUncheckedImgPath("com_dorvolin_icon_not_checked")
                .setCheckBoxHeight(13)
                .setCheckBoxWidth(13)
                .setAppPrivacyOne("《" + ResourceUtil.getString(context, "com_dorvolin_term_detail") + "》", PolicyUrls.getPrivacyPolicyUrl(context))
                .setAppPrivacyColor(Color.GRAY, context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_orange_text2")))
                .setPrivacyOffsetY_B(10)
                .setPageBackgroundPath("com_dorvolin_bg")
                .setLogBtnWidth(150)
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnHeight(35)
                .setLogBtnOffsetY(90)
                .setLogBtnText("授权登录")
                .setLogBtnBackgroundPath("com_dorvolin_btn_bg_short")
                .setSwitchAccText("其他登录方式")
                .setSwitchAccTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_orange_text")))
                .setSwitchAccTextSize(12)
                .setSwitchOffsetY(136)
                .setDialogWidth(335)
                .setDialogHeight(258)
                .setDialogBottom(false)
                .setStatusBarHidden(true)
                .setAuthPageActIn("com_dorvolin_in_anim", "com_dorvolin_out_anim")
                .setAuthPageActOut("com_dorvolin_in_anim", "com_dorvolin_out_anim")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyState(true)
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .create();
        authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        authHelper.setAuthUIConfig(authUIConfig);
    }

    /**
     * Chosen when FlagChecker reports the flag enabled, before the drawable check is made; it uses
     * the com_dorvolin_layout_one_key_top header, a borderless background, a wider and shorter
     * button labelled for quick login, and blue switch-account text.
     */
    private void setupOneKeyUi(Context context) {
        if (authHelper == null) {
            notifyFailure("404", "UI配置失败,请使用其他登录方式");
            return;
        }
        //构建布局的资源的委托者。
        AbstractPnsViewDelegate pnsViewDelegate = new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                //sdk调用该回调
            }
        };
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getLayoutId(context, "com_dorvolin_layout_one_key_top"), pnsViewDelegate)
                .build();
        // Compared with the other two dialogs, the number field sits at offset 66 instead of 60,
        // the check box is 12 rather than 13, and the switch text sits at 134 instead of 136.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setSloganHidden(true)
                .setNavColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_protocol")))
                .setWebNavColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_protocol")))
                .setLogoWidth(55)
                .setLogoHeight(55)
                .setLogoImgPath("com_dorvolin_icon_phone_big")
                .setLogoOffsetY(10)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setNumberSize(12)
                .setNumberColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_gray_727272")))
                .setNumFieldOffsetY(66)
                .setCheckedImgPath("com_dorvolin_checkable_user_agreement")
                .setCheckBoxHeight(12)
                .setCheckBoxWidth(12)
                .setAppPrivacyOne("《" + ResourceUtil.getString(context, "com_dorvolin_term_detail") + "》", PolicyUrls.getPrivacyPolicyUrl(context))
                .setAppPrivacyColor(Color.GRAY, context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_protocol")))
                .setPrivacyOffsetY_B(10)
                .setPageBackgroundPath("com_dorvolin_bg_no_line")
                .setLogBtnWidth(176)
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnHeight(32)
                .setLogBtnOffsetY(90)
                .setLogBtnText("快速登录")
                .setLogBtnBackgroundPath("com_dorvolin_bg_btn1")
                .setSwitchAccText("切换其他登录方式")
                .setSwitchAccTextSize(12)
                .setSwitchAccTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "com_dorvolin_color_text_blue")))
                .setSwitchOffsetY(134)
                .setDialogWidth(335)
                .setDialogHeight(258)
                .setDialogBottom(false)
                .setStatusBarHidden(true)
                .setAuthPageActIn("com_dorvolin_in_anim", "com_dorvolin_out_anim")
                .setAuthPageActOut("com_dorvolin_in_anim", "com_dorvolin_out_anim")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyState(true)
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .create();
        authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        authHelper.setAuthUIConfig(authUIConfig);
    }

    /**
     * Starts true and turns false when init finds one-key login unconfigured or the environment
     * check fails; a later successful check sets it true again.
     */
    public boolean isEnvAvailable() {
        return envAvailable;
    }

    /**
     * onTokenSuccess receives the token from a 600000 result; onTokenFailure receives the SDK's
     * code and message, or the local code "404" when the environment or the helper is unavailable.
     */
    public interface AuthCallback {
        void onTokenSuccess(String token);

        void onTokenFailure(String error, String msg);
    }
}
