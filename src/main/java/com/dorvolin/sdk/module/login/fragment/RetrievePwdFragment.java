/*
 * Drives password recovery by phone: the user requests an SMS code, then submits phone, code and
 * new password through LoginManager. On success the saved login is updated and the account login
 * screen replaces this one. A 60-second resend countdown outlives the view: onDestroyView writes
 * its remaining time, a timestamp, the phone and the returned user name to preferences. initData
 * and initListeners read them back and restart the timer for whatever time is left. The online
 * service link opens a web page, and back leaves the screen.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.callback2.TimerListener;
import com.dorvolin.sdk.response.AccountResponse;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.UrlResponse;
import com.dorvolin.sdk.response.UsernameResponse;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.TickCountDownTimer;
import com.dorvolin.sdk.util.ToastUtil;

/**
 * 找回密码界面
 */
public class RetrievePwdFragment extends BaseFragment {

    private EditText phoneEdit;
    private EditText vercodeEdit;
    private EditText newPwdEdit;
    private TextView sendVercodeView;
    private Button resetPwdButton;
    private TextView onlineServiceView;
    private View backView;
    /**
     * Holds whichever countdown is running, resumed or fresh; onDestroyView reads its remaining
     * time and then cancels it.
     */
    private TickCountDownTimer countDownTimer;
    /**
     * Remaining countdown milliseconds and the wall-clock time they were saved at, both loaded
     * from preferences in initData and used by initListeners to work out how much wait is left.
     */
    private Long leftTime;
    private Long saveTime;
    private String savedPhone;
    /**
     * User name returned by the SMS request or restored from preferences; in the shown code it is
     * only written back to preferences in onDestroyView.
     */
    private String userName;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_retrieve_pwd");
    }

    @Override
    protected void initViews() {
        phoneEdit = findView("et_phone");
        vercodeEdit = findView("et_vercode");
        newPwdEdit = findView("et_new_pwd");
        sendVercodeView = findView("tv_send_vercode");
        resetPwdButton = findView("btn_reset_pwd");
        onlineServiceView = findView("tv_online_service");
        backView = findView("tv_back");

        // savedPhone is only set by initData, and only while a saved countdown still has over a
        // second left, so the field is prefilled only in that case and only if initData has
        // already run.
        if (!TextUtils.isEmpty(savedPhone)){
            phoneEdit.setText(savedPhone);
        }

    }

    @Override
    protected void initData() {
        leftTime = PrefsUtil.getSswlLong(getContext(), "vercode_left_time");
        saveTime = PrefsUtil.getSswlLong(getContext(), "vercode_save_time");

        long curTime = System.currentTimeMillis();
        // Elapsed time since the countdown was saved; for example, a save with 45000 ms left made
        // 20000 ms ago leaves 25000 ms still to go.
        long timePass = curTime - saveTime;
        // A second or less left counts as expired, so the stored phone and user name are wiped
        // instead of restored.
        if (leftTime - timePass > 1000){
            savedPhone = PrefsUtil.getSswlString(getContext(), "vercode_phone_num");
            userName = PrefsUtil.getSswlString(getContext(), "vercode_user_name" );
        }else {
            PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", "");
            PrefsUtil.saveSswlString(getContext(), "vercode_user_name", "");
        }
    }

    @Override
    protected void initListeners() {
        resetPwdButton.setOnClickListener(this);
        sendVercodeView.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
        backView.setOnClickListener(this);

        // Repeats the initData check with a fresh clock reading; leftTime and saveTime must
        // already have been loaded by initData or this throws on unboxing.
        long curTime = System.currentTimeMillis();
        long timePass = curTime - saveTime;
        if (leftTime - timePass > 1000){
            // In the 45000/20000 example this is 25000, so the button starts disabled and shows
            // 25s.
            long remainingTime = leftTime - timePass;
            countDownTimer = new TickCountDownTimer(getContext(), remainingTime, 1000,
                    new TimerListener() {
                        @Override
                        public void onStart() {
                            sendVercodeView.setEnabled(false);
                            // Integer division truncates, so 25900 ms shows as 25s.
                            sendVercodeView.setText(remainingTime / 1000 + "s");
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            sendVercodeView.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            sendVercodeView.setEnabled(true);
                            sendVercodeView.setText(ResourceUtil.getString(getContext(), "com_dorvolin_btn_vercode"));
                            // Clears the stored phone once the resumed wait ends, so a later open
                            // of this screen does not prefill it.
                            PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", "");

                        }
                    });
            countDownTimer.start();
        }else {
            // Nothing is left to resume, so any stored phone is dropped.
            PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", "");

        }


    }

    @Override
    public String getTitle() {
        return "找回密码-手机号验证码";
    }

    @Override
    public void onClick(View v) {
        if (v == sendVercodeView) {
            String phoneNum = phoneEdit.getText().toString().trim();
            // The SMS request is sent only for a number that passes the phone regex; otherwise a
            // toast is shown and nothing else happens.
            if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_phone_error"));
            } else {
                // 校验手机号是否绑定过账号
                LoginManager.getInstance().sendEditPwdSms(getContext(), phoneNum, new RequestResultCallback() {
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        // The cast relies on sendEditPwdSms handing back a UsernameResponse; any
                        // other type would throw ClassCastException.
                        UsernameResponse usernameResponse = (UsernameResponse) response;
                        userName = usernameResponse.getUserName();

                        ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_send_vercdoe"));

                        // A new 60-second timer with a one-second tick replaces the shared field,
                        // so onDestroyView persists and cancels this one.
                        countDownTimer = new TickCountDownTimer(getContext(), 60 * 1000,
                                1000, new TimerListener() {
                            @Override
                            public void onStart() {
                                sendVercodeView.setEnabled(false);
                                sendVercodeView.setText("60s");
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                Logger.e("验证码：" + millisUntilFinished);
                                // For example, 59400 ms left shows as 59s.
                                sendVercodeView.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                sendVercodeView.setEnabled(true);
                                sendVercodeView.setText(ResourceUtil.getString(getContext(), "com_dorvolin_btn_vercode"));
                            }
                        });
                        countDownTimer.start();
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        // The countdown is not started on failure, so the button stays enabled for
                        // another try.
                        ToastUtil.showToast(getContext(), errorMsg);
                    }
                });

            }
        } else if (v == resetPwdButton) {
            // Checks run phone, then code, then new password; the first failure shows its own
            // toast and no request is sent.
            String phoneNum = phoneEdit.getText().toString().trim();
            if (!RegexValidator.isValidPhone(getContext(), phoneNum)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_phone_error"));
            } else {
                String vercode = vercodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(vercode)) {
                    ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_vercode_error"));
                } else {
                    final String newPwd = newPwdEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(newPwd)) {
                        ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_pwd_error"));
                    } else {
                        LoginManager.getInstance().editPassword(getContext(),
                                phoneNum,
                                vercode,
                                newPwd,
                                new RequestResultCallback() {
                                    @Override
                                    public void onRequestSuccess(BaseResponse response) {
                                        AccountResponse accountResponse = (AccountResponse) response;
                                        // The stored login is replaced only when the server
                                        // returns an account name, pairing that name with the new
                                        // password.
                                        if (!TextUtils.isEmpty(accountResponse.getAccount()) && !TextUtils.isEmpty(newPwd)){
                                            AccountStorage.saveLoginField(getContext(), accountResponse.getAccount(), newPwd);
                                        }
                                        ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_change_pwd_success"));
                                        AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                                        Bundle bundle = new Bundle();
                                        // The returned account name is passed under user_name for
                                        // the login screen.
                                        bundle.putString("user_name", accountResponse.getAccount());
                                        accountLoginFragment.setArguments(bundle);
                                        // The callback arrives asynchronously, so the fragment may
                                        // be detached by then; commitAllowingStateLoss lets the
                                        // replace go through even after the activity state has
                                        // been saved.
                                        if (getActivity() != null) {
                                            getActivity().getSupportFragmentManager().beginTransaction()
                                                    .replace(android.R.id.content, accountLoginFragment, "account_login_tag").commitAllowingStateLoss();
                                        }
                                    }

                                    @Override
                                    public void onRequestError(int errorCode, String errorMsg) {

                                    }
                                });
                    }
                }
            }
        } else if (v == onlineServiceView) {
            // 在线客服
            LoginManager.getInstance().fetchCustomerService(getContext(), new RequestResultCallback() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    UrlResponse urlResponse = (UrlResponse) response;
                    // An empty link opens nothing and is only logged.
                    if (!TextUtils.isEmpty(urlResponse.getUrl())){
                        WebViewFragment webViewFragment = new WebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(WebViewFragment.URL_KEY, urlResponse.getUrl());
                        webViewFragment.setArguments(bundle);
                        startFragment(webViewFragment, "webview_tag");
                    }else {
                        Logger.e("在线客服链接为空");
                    }
                }

                @Override
                public void onRequestError(int errorCode, String errorMsg) {

                }
            });
        } else if (v == backView) {
            goBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // State is saved only when over a second remains, matching the threshold that initData and
        // initListeners use to decide whether to resume.
        if (countDownTimer != null && countDownTimer.getLeftTime() > 1000){
            PrefsUtil.saveSswlLong(getContext(), "vercode_left_time", countDownTimer.getLeftTime());
            // The timestamp lets the next view subtract the time spent away from the saved
            // remaining time.
            PrefsUtil.saveSswlLong(getContext(), "vercode_save_time", System.currentTimeMillis());
            String phoneNum = phoneEdit.getText().toString().trim();
            // The phone is read from the field at destroy time, so it is whatever the user last
            // typed, not necessarily the number the code was sent to.
            if (!TextUtils.isEmpty(phoneNum)){
                PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", phoneNum);
            }
            if (!TextUtils.isEmpty(userName)){
                PrefsUtil.saveSswlString(getContext(), "vercode_user_name", userName);
            }
        }
        // The next view resumes the countdown from the saved state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
