/*
 * Wraps the SDK's account, login, configuration, SMS, notice and gift server calls in one lazily
 * created singleton. Most public methods build a request object, hand it to a new RequestExecutor
 * with an anonymous ResultCallback, parse the raw result string into a response type, and send
 * state 1 to onRequestSuccess and any other state to onRequestError with the response's code and
 * message. Some calls also have side effects: activation state and server config are written to
 * SharedPreferences, some login outcomes are reported to SdkFacade, and third-party login updates
 * AntiAddictionManager. The only per-instance state is giftCode, so fetchGiftCode must succeed
 * before receiveGift sends anything.
 */
package com.dorvolin.sdk.module.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.facade.SdkFacade;
import com.dorvolin.sdk.module.data.LoginResultData;
import com.dorvolin.sdk.request.ActivateRequest;
import com.dorvolin.sdk.request.BaseRequest;
import com.dorvolin.sdk.request.BindPhoneRequest;
import com.dorvolin.sdk.request.CheckSmsRequest;
import com.dorvolin.sdk.request.CheckEditPwdSmsRequest;
import com.dorvolin.sdk.request.CheckLoginNoticeRequest;
import com.dorvolin.sdk.request.CheckOtherPlatformRegRequest;
import com.dorvolin.sdk.request.CheckTokenRequest;
import com.dorvolin.sdk.request.CheckUpdateRequest;
import com.dorvolin.sdk.request.CheckUsernameRequest;
import com.dorvolin.sdk.request.EditPwdRequest;
import com.dorvolin.sdk.request.GameInitRequest;
import com.dorvolin.sdk.request.GetAccountInfoByDeviceRequest;
import com.dorvolin.sdk.request.GetAccountInfoRequest;
import com.dorvolin.sdk.request.GetGiftCodeRequest;
import com.dorvolin.sdk.request.GetKefuUrlRequest;
import com.dorvolin.sdk.request.GetRegexpRequest;
import com.dorvolin.sdk.request.GetUserInfoRequest;
import com.dorvolin.sdk.request.GuestLoginRequest;
import com.dorvolin.sdk.request.GuestUsernameCreateRequest;
import com.dorvolin.sdk.request.HotNoticeRequest;
import com.dorvolin.sdk.request.MiniProgramLoginRequest;
import com.dorvolin.sdk.request.OneClickLoginRequest;
import com.dorvolin.sdk.request.OtherPlatformLoginRequest;
import com.dorvolin.sdk.request.PasswordLoginRequest;
import com.dorvolin.sdk.request.PhoneLoginRequest;
import com.dorvolin.sdk.request.GetGiftByBindPhoneRequest;
import com.dorvolin.sdk.request.RegisterRequest;
import com.dorvolin.sdk.request.SendEditPwdSmsRequest;
import com.dorvolin.sdk.request.SetDeviceIdRequest;
import com.dorvolin.sdk.request.SmsRequest;
import com.dorvolin.sdk.request.SubmitUpdateDataRequest;
import com.dorvolin.sdk.net.api.request.SubmitUserInfoRequest;
import com.dorvolin.sdk.request.VerifyDynamicPasswordRequest;
import com.dorvolin.sdk.request.VerifyIdcardRequest;
import com.dorvolin.sdk.response.AccountResponse;
import com.dorvolin.sdk.response.ActionResponse;
import com.dorvolin.sdk.response.AppConfigResponse;
import com.dorvolin.sdk.response.CredentialsResponse;
import com.dorvolin.sdk.net.api.response.DynamicPasswordResponse;
import com.dorvolin.sdk.response.GiftResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.response.ModifyInfoResponse;
import com.dorvolin.sdk.response.NestedCredentialsResponse;
import com.dorvolin.sdk.response.NoticeInfo;
import com.dorvolin.sdk.response.NoticeResponse;
import com.dorvolin.sdk.response.GiftCodeResponse;
import com.dorvolin.sdk.response.RegexpResponse;
import com.dorvolin.sdk.response.RegisterStatusResponse;
import com.dorvolin.sdk.response.SmsResponse;
import com.dorvolin.sdk.response.UpdateResponse;
import com.dorvolin.sdk.response.UrlResponse;
import com.dorvolin.sdk.response.UserCredentialsResponse;
import com.dorvolin.sdk.response.UserInfo;
import com.dorvolin.sdk.response.UsernameResponse;
import com.dorvolin.sdk.response.UserInfoResponse;
import com.dorvolin.sdk.response.VerifyCodeResponse;
import com.dorvolin.sdk.net.RequestExecutor;
import com.dorvolin.sdk.net.ResultCallback;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

/**
 * 登录相关网络请求管理器，单例
 */
public class LoginManager {

    /**
     * Declared volatile for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile LoginManager instance;

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private LoginManager() {
    }

    /**
     * 获取 LoginManager 单例实例
     *
     * @return LoginManager 实例
     */
    public static LoginManager getInstance() {
        // This first check runs without a lock, so once the instance exists later calls never
        // synchronize.
        if (instance == null) {
            synchronized (LoginManager.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first one to enter creates the instance.
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        // Every call after the first returns the same object, so giftCode is shared by all
        // callers.
        return instance;
    }

    public static final String ACTION_UPDATE = "update";

    public static final String ACTION_CANCEL = "cancel";

    // 由 fetchGiftCode 获取，receiveGift 使用
    private String giftCode = "";

    /**
     * 检测设备激活状态，未激活则发起激活请求
     * OAID 为空且 oaidEnabled 时延迟 2 秒再执行激活请求
     *
     * @param context 应用上下文
     */
    public void checkActiveState(final Context context) {
        // A stored value of 1 means the device is already activated and nothing is sent. Any other
        // value causes an activation request. requestActivation stores whatever state the server
        // returns, so once a successful response has stored 1, later calls do nothing.
        if (PrefsUtil.getSswlInt(context, "active_state") != 1) {
            // An empty or null OAID, which TextUtils.isEmpty treats the same way, only matters
            // when oaidEnabled is set.
            if (TextUtils.isEmpty(BaseRequest.oaid)) {
                // Only the combination of an empty OAID and oaidEnabled delays the request.
                // Because the ActivateRequest is built inside requestActivation, it is constructed
                // after the 2000 ms wait rather than now.
                if (BaseRequest.oaidEnabled) {
                    // The Handler is bound explicitly to the main Looper, so this works even when
                    // checkActiveState is called from a thread that has no Looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            requestActivation(context);
                        }
                    }, 2000L);
                } else {
                    // With oaidEnabled off, an empty OAID does not block activation and the
                    // request is sent immediately.
                    requestActivation(context);
                }
            } else {
                // An OAID is already present, so no delay is needed.
                requestActivation(context);
            }
        }
    }

    /**
     * Called only from checkActiveState, either directly or after the delay. It has no caller
     * callback and reports nothing back.
     */
    private void requestActivation(final Context context) {
        final ActivateRequest request = new ActivateRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                ActionResponse res = new ActionResponse(result);
                // The server state is saved even when it is not 1. Example: a response with state
                // 0 stores 0, so the next checkActiveState call sends the activation request
                // again.
                PrefsUtil.saveSswlInt(context, "active_state", res.getState());
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 拉取 SDK 配置信息并缓存至本地
     *
     * @param context  应用上下文
     * @param callback 请求结果回调
     */
    public void fetchSdkConfig(final Context context,
                               final RequestResultCallback callback) {
        // The server configuration this request fetches is the source of the preference keys that
        // other parts of the SDK read.
        final GameInitRequest request = new GameInitRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {

            @Override
            public void onResponse(String result) {
                AppConfigResponse res = new AppConfigResponse(result);
                // Values are cached only on state 1. A failed fetch leaves the previously stored
                // values in place.
                if (1 == res.getState()) {
                    SharedPreferences prefs = PrefsUtil.getSswlPrefs(context);
                    // Several keys do not match the getter names, so check this mapping before
                    // renaming anything. For example, report_interval comes from getPlayTime,
                    // is_check_protocol from isLegacyMode, and is_show_phone_login from
                    // isRegDefaultInterface. apply() updates the in-memory preferences at once and
                    // writes to disk in the background.
                    prefs.edit()
                            .putString("cs_tel", res.getTel())
                            .putString("online_cs_url", res.getKefuUrl())
                            .putString("sdk_h5_url", res.getSdkH5Url())
                            .putBoolean("login_need_verified", res.isIdcardLogin())
                            .putBoolean("login_force_verified", res.isIdcardLoginNeed())
                            .putBoolean("pay_need_verified", res.isIdcardPay())
                            .putBoolean("pay_force_verified", res.isIdcardPayNeed())
                            .putBoolean("pop_perfect_userinfo", res.isPopPerfectUserinfo())
                            .putBoolean("one_click_login_status", res.isOneClickLoginStatus())
                            .putInt("report_interval", res.getPlayTime())
                            .putBoolean("is_report", res.isReportPlayTimeEnabled())
                            .putBoolean("not_read_exist_account", res.isNotReadExistAccount())
                            .putBoolean("show_game_experience_remind",
                                    res.isGameExperience())
                            .putBoolean("show_game_experience_countdown",
                                    res.isGameExperienceCountdown())
                            .putString("game_experience_msg", res.getGameExperienceMsg())
                            .putBoolean("is_check_protocol", res.isLegacyMode())
                            .putBoolean("live_status", res.isLive())
                            .putInt("live_online_report_interval", res.getReportOnlineMinute())
                            .putBoolean("is_show_phone_login", res.isRegDefaultInterface())
                            .apply();
                    // The callback is optional here and is called only after apply(), so code
                    // running inside onRequestSuccess already reads the new values.
                    if (callback != null) {
                        callback.onRequestSuccess(res);
                    }
                } else if (callback != null) {
                    // A failure leaves the cache untouched and passes only the server's code and
                    // message back.
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * Sends the same GetRegexpRequest and parses the same RegexpResponse as fetchRegexp. The
     * callback is used without a null check, so callers must pass one.
     */
    public void fetchTelephoneInfo(final Context context,
                                   final RequestResultCallback callback) {
        final GetRegexpRequest request = new GetRegexpRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                RegexpResponse res = new RegexpResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * The callback is optional, and a null callback silently drops both outcomes.
     */
    public void checkUpdate(final Context context,
                                final RequestResultCallback callback) {
        final CheckUpdateRequest request = new CheckUpdateRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                UpdateResponse res = new UpdateResponse(result);
                if (1 == res.getState()) {
                    if (callback != null) {
                        callback.onRequestSuccess(res);
                    }
                } else if (callback != null) {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * 在线客服链接 (sys/getOnlineKefuUrl)
     */
    public void fetchCustomerService(final Context context,
                                     final RequestResultCallback callback) {
        // This is the only configuration fetch that calls neither setShowLoading nor
        // setShowErrorToast, so the executor's defaults apply. The callback must not be null.
        new RequestExecutor(context, new GetKefuUrlRequest(context), new ResultCallback() {
            @Override
            public void onResponse(String result) {
                UrlResponse res = new UrlResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 上报推送设备号 (push/setUserDeviceId)，callback 可为 null
     */
    public void setPushDeviceId(final Context context, String pushDeviceId,
                                final RequestResultCallback callback) {
        // Both setShowLoading and setShowErrorToast are called with false, so every result is left
        // to the callback.
        new RequestExecutor(context, new SetDeviceIdRequest(context, pushDeviceId), new ResultCallback() {
            @Override
            public void onResponse(String result) {
                ActionResponse res = new ActionResponse(result);
                // Worked cases: with a null callback nothing happens. With a callback and state 1,
                // onRequestSuccess runs. With a callback and any other state, the second branch
                // runs onRequestError.
                if (callback != null && 1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else if (callback != null) {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * Forwards updateId and type unchanged inside the request and parses the reply as an
     * UpdateResponse, the same type checkUpdate returns. The callback is optional.
     */
    public void submitUpdateData(final Context context, String updateId,
                               String type, final RequestResultCallback callback) {
        final SubmitUpdateDataRequest request = new SubmitUpdateDataRequest(
                context, updateId, type);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                UpdateResponse res = new UpdateResponse(result);
                if (1 == res.getState()) {
                    if (callback != null) {
                        callback.onRequestSuccess(res);
                    }
                } else if (callback != null) {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * setShowErrorToast(false) means a failed notice check does not toast. The callback may be
     * null.
     */
    public void checkLoginNotice(final Context context,
                               final RequestResultCallback callback) {
        final CheckLoginNoticeRequest request = new CheckLoginNoticeRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                NoticeResponse res = new NoticeResponse(result);
                if (1 == res.getState()) {
                    if (callback != null) {
                        callback.onRequestSuccess(res);
                    }
                } else if (callback != null) {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * The result is parsed as a NoticeInfo object rather than a NoticeResponse, unlike
     * checkLoginNotice.
     */
    public void fetchHotNotice(final Context context,
                                    final RequestResultCallback callback) {
        final HotNoticeRequest request = new HotNoticeRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {

            @Override
            public void onResponse(String result) {
                NoticeInfo res = new NoticeInfo(result);
                if (1 == res.getState()) {
                    if (callback != null) {
                        callback.onRequestSuccess(res);
                    }
                } else if (callback != null) {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * Sends the same SmsRequest as sendSms but accepts a null callback. In that case the result
     * string is never parsed.
     */
    public void requestSmsCode(final Context context, String phone,
                            String type, final RequestResultCallback callback) {
        final SmsRequest request = new SmsRequest(context, phone, type);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                // Parsing happens only inside this check, so with no callback the response is
                // ignored entirely.
                if (callback != null) {
                    SmsResponse res = new SmsResponse(result);
                    if (1 == res.getState()) {
                        callback.onRequestSuccess(res);
                    } else {
                        callback.onRequestError(res.getCode(), res.getMsg());
                    }
                }
            }
        }).execute();
    }

    public void editPassword(final Context context, String phone,
                               String code, String password,
                               final RequestResultCallback callback) {
        // Phone, SMS code and new password go out together in one request. The result is parsed as
        // an AccountResponse, and the callback must not be null.
        final EditPwdRequest request = new EditPwdRequest(context, phone, code,
                password);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                AccountResponse res = new AccountResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 账号注册，结果上报时 accountType 为 "1" 记为手机账号，否则记为普通账号
     *
     * @param context      应用上下文
     * @param loginAccount 登录账号
     * @param callback     请求结果回调
     */
    public void register(final Context context, String loginAccount,
                             String pwd, String smsCode, String accountType,
                             final RequestResultCallback callback) {
        // All five inputs are forwarded unchanged. accountType is read again inside the callback
        // to label the report.
        RegisterRequest request = new RegisterRequest(context, loginAccount,
                pwd, smsCode, accountType);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                // The caller's callback runs before the SdkFacade report below, so anything the
                // callback does happens first.
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
                // Worked cases: accountType "1" is labelled 手机账号. Any other value, including null
                // (because "1".equals(null) is false), is labelled 普通账号.
                String method = "1".equals(accountType) ? "手机账号" : "普通账号";
                // Unlike the login methods, registration is reported whether it succeeds or fails.
                // The success flag is res.getState() == 1, and the name reported is loginAccount
                // as typed, not a name returned by the server.
                SdkFacade.getInstance().onLogin(new LoginResultData(method,
                        res.getState() == 1, res.getUserId(), loginAccount));
            }
        }).execute();
    }

    /**
     * 普通账号登录
     * @param user_name 用户名
     * @param password 密码
     */
    public void loginRegularAccount(final Context context, String user_name,
                                    String password, final RequestResultCallback callback) {
        // Only the user name and password are sent. Whether this counts as a first login is
        // decided by the server's first-login flag.
        PasswordLoginRequest request = new PasswordLoginRequest(context, user_name,
                password);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                if (1 == res.getState()) {
                    // Only a successful response with getFirstLogin() == 1 is reported, always
                    // with success true and the user_name as entered. Ordinary logins and failures
                    // produce no SdkFacade report.
                    if (res.getFirstLogin() == 1) { // 新注册的账号
                        SdkFacade.getInstance().onLogin(new LoginResultData("普通账号",
                                true, res.getUserId(), user_name));
                    }
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * The token is passed straight into OneClickLoginRequest. On a first login the report uses the
     * server's user name, because no account name is entered here.
     */
    public void loginByOneClick(final Context context, String token,
                                final RequestResultCallback callback) {
        OneClickLoginRequest request = new OneClickLoginRequest(context, token);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                if (1 == res.getState()) {
                    if (res.getFirstLogin() == 1) { // 新注册的账号
                        SdkFacade.getInstance().onLogin(new LoginResultData("手机账号",
                                true, res.getUserId(), res.getUserName()));
                    }
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 手机号登录
     * @param phone_num 手机号
     * @param password 密码
     */
    public void loginByMobile(final Context context, String phone_num, String password,
                              final RequestResultCallback callback) {
        // Both phone_num and password go in one request. A first-login report uses
        // res.getUserName() rather than phone_num.
        PhoneLoginRequest request = new PhoneLoginRequest(context, phone_num, password);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                if (1 == res.getState()) {
                    if (res.getFirstLogin() == 1) { // 新注册的账号
                        SdkFacade.getInstance().onLogin(new LoginResultData("手机账号",
                                true, res.getUserId(), res.getUserName()));
                    }
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 游客账号登录
     */
    public void loginGuest(final Context context, final RequestResultCallback callback) {
        // No credentials are sent, so the guest identity comes entirely from the request's own
        // context data and the server response.
        GuestLoginRequest request = new GuestLoginRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                // The report fires only on success when getFirstLogin() is 1, and is labelled 游客账号
                // with the server-issued user name.
                if (1 == res.getState()) {
                    if (res.getFirstLogin() == 1) { // 新注册的账号
                        SdkFacade.getInstance().onLogin(new LoginResultData("游客账号",
                                true, res.getUserId(), res.getUserName()));
                    }
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    public void checkOtherPlatformReg(final Context context, String openPlatform,
                                String openId,
                                final RequestResultCallback callback) {
        // Asks whether an openPlatform/openId pair is already registered. The answer is returned
        // only as a RegisterStatusResponse, and the callback must not be null.
        final CheckOtherPlatformRegRequest request = new CheckOtherPlatformRegRequest(
                context, openPlatform, openId);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                RegisterStatusResponse res = new RegisterStatusResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 第三方平台登录
     * @param context 应用上下文
     * @param third_account 第三方账户
     * @param third_plt 第三方平台
     * @param callback 请求结果回调
     */
    public void loginThirdPartyAccount(final Context context, String third_account, String third_plt,
                                       final RequestResultCallback callback) {
        // The argument order differs between this method and the request constructor's parameter
        // names: third_account comes first, then third_plt.
        OtherPlatformLoginRequest request = new OtherPlatformLoginRequest(context, third_account, third_plt);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                if (1 == res.getState()) {
                    // Only this login path pushes the server-reported age to AntiAddictionManager.
                    // It does so on success only, before the first-login report and the callback,
                    // using the application context rather than the caller's context.
                    AntiAddictionManager.getInstance().updateAge(context.getApplicationContext(), res.getAge());
                    if (res.getFirstLogin() == 1) { // 新注册的账号
                        SdkFacade.getInstance().onLogin(new LoginResultData("第三方账号", true,
                                res.getUserId(), res.getUserName()));
                    }
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * @param context 应用上下文
     * @param username 用户名
     * @param token 登录令牌
     * @param callback 请求结果回调
     */
    public void checkToken(final Context context, String username, String token,
                            final RequestResultCallback callback) {
        // Error toasts are turned off, so a rejected token reaches the caller only through
        // onRequestError.
        CheckTokenRequest request = new CheckTokenRequest(context, username, token);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowErrorToast(false).execute();
    }

    public void verifyDynamicPassword(final Context context, String password,
                                      final RequestResultCallback callback) {
        // The password is the only input. The parsed DynamicPasswordResponse type comes from the
        // net.api.response package, not the response package the other methods use.
        VerifyDynamicPasswordRequest request = new VerifyDynamicPasswordRequest(context, password);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                DynamicPasswordResponse res = new DynamicPasswordResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * @param context 应用上下文
     * @param visit_id UUID设备号
     * @param callback 请求结果回调
     */
    public void fetchAccountInfo(final Context context, final String visit_id,
                              final RequestResultCallback callback) {
        // visit_id is declared final because the callback passes it into the
        // NestedCredentialsResponse constructor, so the parsed result is tied to the same device
        // id the request was sent with.
        final GetAccountInfoRequest request = new GetAccountInfoRequest(context, visit_id);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                NestedCredentialsResponse res = new NestedCredentialsResponse(result, visit_id);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * @param context 应用上下文
     * @param phone 手机号
     */
    public void sendEditPwdSms(final Context context, String phone,
                              final RequestResultCallback callback) {
        // The reply is parsed as a UsernameResponse. As in requestSmsCode, a null callback means
        // the result is never parsed.
        SendEditPwdSmsRequest request = new SendEditPwdSmsRequest(context, phone);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    UsernameResponse res = new UsernameResponse(result);
                    if (1 == res.getState()) {
                        callback.onRequestSuccess(res);
                    } else {
                        callback.onRequestError(res.getCode(), res.getMsg());
                    }
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * @param context 应用上下文
     */
    public void fetchAccountInfoByDevice(final Context context,
                                  final RequestResultCallback callback) {
        // Only the context goes into the request, so the lookup depends on whatever device data
        // GetAccountInfoByDeviceRequest gathers. setShowLoading(false) is applied.
        final GetAccountInfoByDeviceRequest request = new GetAccountInfoByDeviceRequest(
                context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                CredentialsResponse res = new CredentialsResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * Same request and response type as fetchTelephoneInfo. The callback is required.
     */
    public void fetchRegexp(final Context context,
                            final RequestResultCallback callback) {
        final GetRegexpRequest request = new GetRegexpRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                RegexpResponse res = new RegexpResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    /**
     * The response class UserInfo is itself the parsed result and exposes getState, getCode and
     * getMsg like the other responses.
     */
    public void fetchUserInfo(final Context context,
                              final RequestResultCallback callback) {
        final GetUserInfoRequest request = new GetUserInfoRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                UserInfo res = new UserInfo(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * Unlike requestSmsCode, the callback is used without a check and must not be null.
     */
    public void sendSms(final Context context, String phone, String smsType,
                        final RequestResultCallback callback) {
        final SmsRequest request = new SmsRequest(context, phone, smsType);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                SmsResponse res = new SmsResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    public void verifyIdcard(final Context context, String realName, String idcard,
                             final RequestResultCallback callback) {
        // The real name and id card number are sent together. On state 1 the UserInfoResponse
        // reaches the caller unchanged; no age is forwarded to AntiAddictionManager here.
        final VerifyIdcardRequest request = new VerifyIdcardRequest(context, realName, idcard);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                UserInfoResponse res = new UserInfoResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * The result carries only an ActionResponse state, code and message, so callers learn only
     * whether the server accepted the name.
     */
    public void checkUsername(final Context context, String username,
                              final RequestResultCallback callback) {
        final CheckUsernameRequest request = new CheckUsernameRequest(context, username, "");
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                ActionResponse res = new ActionResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    public void bindPhone(final Context context, String phone, String smsCode,
                          final RequestResultCallback callback) {
        // Phone and SMS code are sent together, so the code must come from an earlier SMS request
        // for the same phone.
        final BindPhoneRequest request = new BindPhoneRequest(context, phone, smsCode);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                ActionResponse res = new ActionResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    public void createGuestUsername(final Context context,
                                    final RequestResultCallback callback) {
        // Loading is explicitly turned on here, while most of the background fetches in this class
        // turn it off.
        final GuestUsernameCreateRequest request = new GuestUsernameCreateRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                UsernameResponse res = new UsernameResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).setShowLoading(true).execute();
    }

    /**
     * 提交成功且返回信息不为空时弹出提示
     */
    public void submitUserInfo(final Context context, String account, String info,
                               final RequestResultCallback callback) {
        final SubmitUserInfoRequest request = new SubmitUserInfoRequest(context, account, info);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                UserInfoResponse res = new UserInfoResponse(result);
                if (1 == res.getState()) {
                    // The toast is shown only on success with a non-empty message. Failures rely
                    // on the executor's default error handling plus onRequestError.
                    String message = res.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(context, message);
                    }
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    public void checkSms(final Context context, String phone, String smsCode,
                               final RequestResultCallback callback) {
        // Only verifies the phone/code pair. The result is parsed as a VerifyCodeResponse and
        // nothing is stored.
        final CheckSmsRequest request = new CheckSmsRequest(context, phone, smsCode);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                VerifyCodeResponse res = new VerifyCodeResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 拉取礼包码，成功后保存供 receiveGift 使用
     */
    public void fetchGiftCode(final Context context,
                              final RequestResultCallback callback) {
        final GetGiftByBindPhoneRequest request = new GetGiftByBindPhoneRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                GiftResponse res = new GiftResponse(result);
                if (1 == res.getState()) {
                    // Each successful fetch overwrites giftCode, and a failed fetch leaves the
                    // previous value, so receiveGift always uses the most recent successful id.
                    giftCode = res.getGiftId();
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 使用已保存的礼包码领取礼包，礼包码为空时仅提示
     */
    public void receiveGift(final Context context,
                            final RequestResultCallback callback) {
        // With no stored code, including before any fetchGiftCode succeeds, only a toast is shown
        // and the callback is never called. Callers waiting on it get no result.
        if (TextUtils.isEmpty(giftCode)) {
            ToastUtil.showToast(context, ResourceUtil.getString(context, "com_dorvolin_toast_gift_content_empty"));
        } else {
            // giftCode is read once, when the request is built. A fetchGiftCode that finishes
            // afterwards does not affect this request.
            final GetGiftCodeRequest request = new GetGiftCodeRequest(context, giftCode);
            new RequestExecutor(context, request, new ResultCallback() {
                @Override
                public void onResponse(String result) {
                    GiftCodeResponse res = new GiftCodeResponse(result);
                    if (1 == res.getState()) {
                        callback.onRequestSuccess(res);
                    } else {
                        callback.onRequestError(res.getCode(), res.getMsg());
                    }
                }
            }).execute();
        }
    }

    /**
     * No credentials are passed in. Unlike the other login methods, this path never reports to
     * SdkFacade, even on a first login.
     */
    public void loginByMiniProgram(final Context context,
                                   final RequestResultCallback callback) {
        final MiniProgramLoginRequest request = new MiniProgramLoginRequest(context);
        new RequestExecutor(context, request, new ResultCallback() {
            @Override
            public void onResponse(String result) {
                LoginResponse res = new LoginResponse(result);
                if (1 == res.getState()) {
                    callback.onRequestSuccess(res);
                } else {
                    callback.onRequestError(res.getCode(), res.getMsg());
                }
            }
        }).execute();
    }
}
