/*
 * Hosts the SDK login screens and decides on creation whether the user can be signed in without
 * input. It tries a mini-program login for one game type, otherwise a saved "name,token" pair from
 * prefs, and otherwise falls back to showLoginPage. Successful logins from this class and from
 * AccountLoginFragment go through handleLoginResponse. That method stores the session token,
 * account data and real-name info. It then shows a follow-up fragment (guest save, dynamic code),
 * hands off to real-name certification, or finishes and notifies the login result.
 */
package com.dorvolin.sdk.module.login.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.LoginResultNotifier;
import com.dorvolin.sdk.module.login.fragment.AccountRegisterFragment;
import com.dorvolin.sdk.module.login.fragment.DynamicLoginFragment;
import com.dorvolin.sdk.module.login.fragment.PhoneLoginFragment;
import com.dorvolin.sdk.module.login.fragment.QuickLoginFragment;
import com.dorvolin.sdk.module.login.fragment.SaveGuestAccountFragment;
import com.dorvolin.sdk.request.BaseRequest;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.thirdparty.AnalyticsUtil;
import com.dorvolin.sdk.platform.OneKeyLoginManager;
import com.dorvolin.sdk.platform.YunGameManager;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.util.Map;

/**
 * 登录页面的Activity容器
 *
 */
public class PageContainerActivity extends BaseActivity {

    /**
     * Process-wide flag held in a static field. While it is true and the game-type check does not
     * apply, onCreate skips the saved-token check and goes straight to showLoginPage. In this
     * class only handleLoginResponse writes it.
     */
    public static boolean autoLoginPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the window does not finish the activity, so the login flow cannot be
        // dismissed that way.
        setFinishOnTouchOutside(false);

        // The mini-program branch takes priority over autoLoginPending and the saved token. If
        // that login fails, the activity simply finishes without showing any login screen.
        if (YunGameManager.isGameType2()) {
            LoginManager.getInstance().loginByMiniProgram(this, new RequestResultCallback() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    // Each callback here assumes the response is a LoginResponse. The returned
                    // name and password are passed on, so a non-empty password from the server is
                    // remembered by handleLoginResponse.
                    LoginResponse loginResponse = (LoginResponse) response;
                    handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                }

                @Override
                public void onRequestError(int errorCode, String errorMsg) {
                    finish();
                }
            });
        } else if (autoLoginPending) {
            showLoginPage();
        } else {
            // The stored value is expected as "name,token": "user1,abc123" splits into two
            // non-empty parts and is checked with the server. An empty value, no comma, an extra
            // comma ("a,b,c" gives three parts) or an empty half ("a," gives one part) all fall
            // through to showLoginPage.
            String token = PrefsUtil.getToken(this);
            if (!TextUtils.isEmpty(token)) {
                String[] userNameAndToken = token.split(",");
                if ((userNameAndToken.length == 2)
                        && (!TextUtils.isEmpty(userNameAndToken[0]))
                        && (!TextUtils.isEmpty(userNameAndToken[1]))) {
                    LoginManager.getInstance().checkToken(this, userNameAndToken[0], userNameAndToken[1], new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            LoginResponse loginResponse = (LoginResponse) response;
                            handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                        }

                        @Override
                        public void onRequestError(int errorCode, String errorMsg) {
                            // A failed token check is not reported to the user; the normal login
                            // screen is shown instead.
                            showLoginPage();
                        }
                    });
                } else {
                    showLoginPage();
                }
            } else {
                showLoginPage();
            }
        }
    }

    /**
     * Picks the first login screen. Any saved account or guest account shows quick login.
     * Otherwise one-key login is tried if the server enables it and the environment allows it. Otherwise phone login or
     * account register is shown, depending on the "is_show_phone_login" pref.
     */
    private void showLoginPage(){
        Map<String, String> accountPwdMap = AccountStorage.getLoginInfo(this, false);
        Map<String, String> guestAccountMap = AccountStorage.getGuestAccounts(this);
        if (accountPwdMap.size() > 0 || guestAccountMap.size() > 0) {
            pushFragment(new QuickLoginFragment(), "quick_login_tag");
        } else if (PrefsUtil.getSswlPrefs(this).getBoolean("one_click_login_status", false)
                && OneKeyLoginManager.getInstance().isEnvAvailable()) {
            // 环境可以使用一键登录
            OneKeyLoginManager.getInstance().login(this, new OneKeyLoginManager.AuthCallback() {
                @Override
                public void onTokenSuccess(String token) {
                    // The token from OneKeyLoginManager is exchanged with the SDK server for a
                    // login. If that fails, the user lands on account register with its back
                    // button hidden, since there is no earlier screen to return to.
                    LoginManager.getInstance().loginByOneClick(PageContainerActivity.this, token, new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            AnalyticsUtil.onEvent(PageContainerActivity.this, "授权登录");
                            LoginResponse loginResponse = (LoginResponse) response;
                            handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                        }

                        @Override
                        public void onRequestError(int errorCode, String errorMsg) {
                            AnalyticsUtil.onEvent(PageContainerActivity.this, "授权登录");
                            AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
                            accountRegisterFragment.setBackVisibility(View.GONE);
                            pushFragment(accountRegisterFragment, "account_register_tag");
                        }
                    });
                }

                @Override
                public void onTokenFailure(String errorCode, String message) {
                    // Error code "700000" finishes the activity with no other screen. "700001"
                    // skips the failure toast but, like every other code, falls back to account
                    // register.
                    if ("700000".equals(errorCode)) {
                        // 关闭授权登录界面，而不做任何处理
                        finish();
                    } else {
                        if (!"700001".equals(errorCode)) {
                            ToastUtil.showToast(PageContainerActivity.this, ResourceUtil.getString(PageContainerActivity.this, "com_dorvolin_toast_onekey_login_fail"));
                        }
                        AnalyticsUtil.onEvent(PageContainerActivity.this, "其他登录");
                        AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
                        accountRegisterFragment.setBackVisibility(View.GONE);
                        pushFragment(accountRegisterFragment, "account_register_tag");
                    }
                }
            });
        } else {
            if (PrefsUtil.getSswlPrefs(this).getBoolean("is_show_phone_login", false)) {
                PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
                phoneLoginFragment.setBackVisibility(View.GONE);
                pushFragment(phoneLoginFragment, "phone_login_tag");
            } else {
                AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();
                accountRegisterFragment.setBackVisibility(View.GONE);
                pushFragment(accountRegisterFragment, "account_register_tag");
                Logger.e("当前网络不支持手机号一键登录，请检测蜂窝网络后重试");
            }
        }
    }

    /**
     * 处理登录结果
     *
     * @param loginResponse 登录结果
     * @param userName      用户名
     * @param pwd           密码
     * @param fromGuest     是否来自游客登录
     */
    public void handleLoginResponse(LoginResponse loginResponse, String userName, String pwd, boolean fromGuest) {
        // Clearing the flag first means a later onCreate goes back to the normal saved-token
        // check.
        autoLoginPending = false; // 登录成功，清除标记
        // The static BaseRequest.TOKEN holds the session for later requests; an empty token only
        // skips the saving steps below.
        BaseRequest.TOKEN = loginResponse.getToken();
        int bindPhone = loginResponse.getBindPhone();
        SharedPreferences pref = PrefsUtil.getSswlPrefs(this);
        SharedPreferences.Editor editor = pref.edit();
        // Stores true only when the server sends exactly 1; any other value stores false.
        editor.putBoolean("bind_phone", bindPhone == 1);
        editor.apply();
        // 保存实名值
        PrefsUtil.saveRealNameInfo(this, loginResponse.getAge(), loginResponse.getUnderage(), loginResponse.getIsVerified(), loginResponse.getPlayTime());

        if (!TextUtils.isEmpty(BaseRequest.TOKEN) && !TextUtils.isEmpty(userName)) {
            PrefsUtil.saveToken(this, userName, BaseRequest.TOKEN); //保存token
        }

        // With an empty password only the token is stored against the name. Otherwise the existing
        // entry is updated and the password is saved further down.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(loginResponse.getToken())) {
            if (TextUtils.isEmpty(pwd)) {
                AccountStorage.saveToken(this, userName, loginResponse.getToken());
            } else {
                AccountStorage.updateAccount(this, userName);
            }
        }

        //保存用户id
        if (!TextUtils.isEmpty(loginResponse.getUserId())) {
            PrefsUtil.saveUserId(this, loginResponse.getUserId());
        }

        // A guest login with returned credentials saves them, overlays SaveGuestAccountFragment
        // and returns early, so no login result is sent from here. A guest response missing name
        // or password continues like a normal login.
        if (fromGuest) {
            // 保存游客账号
            if (!TextUtils.isEmpty(loginResponse.getUserName()) && !TextUtils.isEmpty(loginResponse.getPassword())) {
                AccountStorage.saveLoginField(this, loginResponse.getUserName(), loginResponse.getPassword());

                SaveGuestAccountFragment fragment = new SaveGuestAccountFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(SaveGuestAccountFragment.LOGIN_RESPONSE_KEY, loginResponse);
                fragment.setArguments(bundle);
                fragment.setEnabled(false);
                addFragment(fragment, "save_guest_account_tag", false);

                return;
            }
        } else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            AccountStorage.saveLoginField(this, userName, pwd); // 记住账号密码
        }

        String authType = loginResponse.getAuthType();
        // Dynamic-password accounts need a second step, so DynamicLoginFragment receives the whole
        // response and the login is not finished yet.
        if (SdkConstants.AUTH_TYPE_DYNAMIC_PASSWORD.equals(authType)) {
            //动态码
            DynamicLoginFragment dynamicLoginFragment = new DynamicLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("login_response", loginResponse);
            dynamicLoginFragment.setArguments(bundle);

            try {
                //休眠500毫秒
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            pushFragment(dynamicLoginFragment, "dynamic_login_tag");
        } else {
            // Only an unverified user (isVerified 0) with login_need_verified set goes to
            // certification. The response is parked in LoginResultNotifier.pendingResponse,
            // login_force_verified is passed to openCertification, and the activity finishes
            // without notifying a result here.
            if (loginResponse.getIsVerified() == 0) {
                //未实名认证
                SharedPreferences bodySharedPreferences = PrefsUtil.getSswlPrefs(this);
                boolean needVerified = bodySharedPreferences.getBoolean("login_need_verified", false);
                boolean forceVerified = bodySharedPreferences.getBoolean("login_force_verified", false);
                boolean showExperienceRemind = pref.getBoolean("show_game_experience_remind", false);
                if(needVerified){
                    LoginResultNotifier.pendingResponse = loginResponse;
                    AntiAddictionManager.getInstance().openCertification(this, forceVerified, true, showExperienceRemind, loginResponse.getPlayTime(), null);
                    finish();
                }else {
                    finishLogin(loginResponse);
                }
            } else {
                finishLogin(loginResponse);
            }
        }
    }

    /**
     * The Application is read before finish() so the result is delivered through a context that
     * outlives this activity.
     */
    private void finishLogin(LoginResponse loginResponse) {
        Application application = getApplication();
        finish();
        LoginResultNotifier.getInstance().notifyLoginResult(application, loginResponse, false);
    }
}
