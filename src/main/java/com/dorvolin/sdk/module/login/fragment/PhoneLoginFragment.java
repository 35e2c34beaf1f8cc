/*
 * Lets a user sign in with a phone number and an SMS verification code, with links to account
 * login, registration and two policy pages. initData reads the persisted countdown (remaining
 * milliseconds plus the wall-clock time they were saved) and the stored agreement flag. initViews
 * refills the phone field and checkbox from those fields, and initListeners resumes the send-code
 * countdown if more than a second of it is left. Tapping send validates the number, requests a
 * code and starts a fresh 60-second countdown; login also requires a non-empty code and the ticked
 * agreement. onDestroyView writes a running countdown and the phone number back to preferences for
 * the next instance.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.callback2.TimerListener;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.SmsResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.util.PolicyUrls;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.util.SpanBuilder;
import com.dorvolin.sdk.util.TickCountDownTimer;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.textview.LinkSpan;

/**
 * 使用手机验证码登录
 */
public class PhoneLoginFragment extends BaseFragment {

    private EditText phoneInput;
    private EditText vercodeInput;
    private TextView sendVercodeView;
    private Button loginButton;
    private TextView registerLink;
    private TextView accountLoginLink;
    private TextView termText;
    private CheckBox termCheckBox;
    /**
     * Its visibility comes from backVisibility, so setBackVisibility has to be called before the
     * view is built for it to take effect.
     */
    private View backView;

    /**
     * 倒计时器
     */
    private TickCountDownTimer countDownTimer;
    /**
     * Milliseconds the countdown still had when it was last persisted by onDestroyView; read back
     * in initData.
     */
    private Long leftTime;
    /**
     * Wall-clock time in milliseconds at which leftTime was persisted; the time elapsed since then
     * is subtracted from leftTime.
     */
    private Long saveTime;
    /**
     * Phone number restored only while a persisted countdown still has more than one second left.
     */
    private String cachedPhone;
    /**
     * Mirrors the agreement checkbox: seeded from the stored flag, updated by the checkbox
     * listener and checked before login.
     */
    private boolean termChecked;
    /**
     * Applied to the back view in initViews; stays 0, which is View.VISIBLE, unless
     * setBackVisibility is called.
     */
    private int backVisibility;

    @Override
    protected int getLayoutId() {
        // The layout is resolved by resource name at runtime through ResourceUtil rather than
        // through a generated R constant.
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_phone_login");
    }

    @Override
    protected void initViews() {
        // Views are looked up by id name; the prefill below only shows data if initData has
        // already filled cachedPhone and termChecked.
        phoneInput = findView("et_phone");
        vercodeInput = findView("et_vercode");
        sendVercodeView = findView("tv_send_vercode");
        loginButton = findView("btn_login");
        termCheckBox = findView("cb_term");
        termText = findView("tv_term");
        registerLink = findView("tv_go_account_register");
        accountLoginLink = findView("tv_go_account_login");
        backView = findView("tv_back");
        if (!TextUtils.isEmpty(cachedPhone)) {
            phoneInput.setText(cachedPhone);
        }
        termCheckBox.setChecked(termChecked);
        backView.setVisibility(backVisibility);
    }

    @Override
    protected void initData() {
        // 检测计时器是否过期
        leftTime = PrefsUtil.getSswlLong(getContext(), "vercode_left_time");
        saveTime = PrefsUtil.getSswlLong(getContext(), "vercode_save_time");
        long diffTime = System.currentTimeMillis() - saveTime;
        // Example: leftTime 30000 saved 10000 ms ago gives diffTime 10000 and 20000 ms remaining,
        // so the stored phone is kept; saved 29500 ms ago leaves 500, which is not over 1000, so
        // the stored phone is wiped.
        if (leftTime - diffTime > 1000) {
            cachedPhone = PrefsUtil.getSswlString(getContext(), "vercode_phone_num");
        } else {
            // 清除手机号
            PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", "");
        }
        // The agreement flag is read straight from the shared preferences, defaulting to
        // unchecked.
        termChecked = PrefsUtil.getSswlPrefs(getContext()).getBoolean("is_check_protocol", false);
    }

    @Override
    protected void initListeners() {
        loginButton.setOnClickListener(this);
        sendVercodeView.setOnClickListener(this);
        accountLoginLink.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Elapsed time is recomputed against the saveTime read in initData, and the same
        // one-second threshold decides again whether to resume; leftTime and saveTime must already
        // be set because they are unboxed here.
        long diffTime = System.currentTimeMillis() - saveTime;
        // 继续计时
        if (leftTime - diffTime > 1000) {
            // The remaining milliseconds become the new timer length, ticking every 1000 ms;
            // integer division means 19600 ms is shown as 19s.
            final long remainingTime = leftTime - diffTime;
            countDownTimer = new TickCountDownTimer(getContext(), remainingTime, 1000, new TimerListener() {
                @Override
                public void onStart() {
                    sendVercodeView.setEnabled(false);
                    sendVercodeView.setText(remainingTime / 1000 + "s");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    sendVercodeView.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    sendVercodeView.setEnabled(true);
                    sendVercodeView.setText(ResourceUtil.getString(getContext(), "com_dorvolin_get_vercode"));
                    // When the resumed countdown runs out, the stored phone is cleared so a later
                    // instance will not prefill it.
                    PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", "");
                }
            });
            countDownTimer.start();
        } else {
            // 清除手机号
            PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", "");
        }

        // 设置用户协议
        termText.setText(getString("com_dorvolin_user_agreement1"));
        // The agreement line is built as plain text, a clickable span, more plain text and a
        // second clickable span, in that order; this first span opens the privacy policy URL in a
        // WebViewFragment.
        SpanBuilder.appendClickableText(termText, getString("com_dorvolin_user_agreement2"), new LinkSpan(mContext,
                new LinkSpan.OnSpanClickListener() {
                    @Override
                    public void onSpanClick() {
                        WebViewFragment webViewFragment = new WebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(WebViewFragment.URL_KEY,
                                PolicyUrls.getPrivacyPolicyUrl(getContext()));
                        webViewFragment.setArguments(bundle);
                        startFragment(webViewFragment, "webview_tag");
                    }
                }).setTextColor(
                mContext.getResources().getColor(
                        ResourceUtil.getColorId(mContext,
                                "com_dorvolin_color_protocol"))).setTextSize(ScreenUtil.dpToPx(
                mContext, 10)));
        // Plain separator text between the two links; it has to be appended between them to keep
        // the sentence order.
        termText.append(getString("com_dorvolin_user_agreement3"));
        // This second link opens the user agreement URL in the same way.
        SpanBuilder.appendClickableText(termText, getString("com_dorvolin_user_agreement4"), new LinkSpan(mContext,
                new LinkSpan.OnSpanClickListener() {
                    @Override
                    public void onSpanClick() {
                        WebViewFragment webViewFragment = new WebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(WebViewFragment.URL_KEY,
                                PolicyUrls.getUserAgreementUrl(getContext()));
                        webViewFragment.setArguments(bundle);
                        startFragment(webViewFragment, "webview_tag");
                    }
                }).setTextColor(
                mContext.getResources().getColor(
                        ResourceUtil.getColorId(mContext,
                                "com_dorvolin_color_protocol"))).setTextSize(ScreenUtil.dpToPx(
                mContext, 10)));
        // Only the in-memory flag changes here; the login branch of onClick reads it.
        termCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                termChecked = isChecked;
            }
        });
    }

    @Override
    public String getTitle() {
        return "手机登录";
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the view against each stored field.
        if (v == sendVercodeView) {
            String phoneStr = phoneInput.getText().toString().trim();
            if (!RegexValidator.isValidPhone(getContext(), phoneStr)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(),
                        "com_dorvolin_toast_phone_error"));
                return;
            }

            // 获取验证码
            LoginManager.getInstance().sendSms(getContext(), phoneStr,
                    "phone_login", new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            SmsResponse result = (SmsResponse) response;
                            // 成功发送验证码
                            ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(),
                                    "com_dorvolin_toast_send_vercdoe"));

                            // The fresh 60000 ms timer replaces the field, so onDestroyView will
                            // persist this one; its onFinish re-enables the button but leaves the
                            // stored phone as it is.
                            countDownTimer = new TickCountDownTimer(getContext(), 60000, 1000,
                                    new TimerListener() {
                                        @Override
                                        public void onStart() {
                                            sendVercodeView.setEnabled(false);
                                            sendVercodeView.setText(60 + "s");
                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            sendVercodeView.setText(millisUntilFinished / 1000
                                                    + "s");
                                        }

                                        @Override
                                        public void onFinish() {
                                            sendVercodeView.setEnabled(true);
                                            sendVercodeView.setText(ResourceUtil.getString(getContext(),
                                                    "com_dorvolin_get_vercode"));
                                        }
                                    });
                            countDownTimer.start();
                        }

                        @Override
                        public void onRequestError(int code, String msg) {
                            // The server-supplied message is shown as is.
                            ToastUtil.showToast(getContext(), msg);

                        }
                    });

        } else if (v == loginButton) {
            // 手机验证码登录
            final String phoneStr = phoneInput.getText().toString().trim();
            // Checks run in order (phone format, non-empty code, ticked agreement), and the first
            // one that fails shows its toast and stops.
            if (!RegexValidator.isValidPhone(getContext(), phoneStr)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(),
                        "com_dorvolin_toast_phone_error"));
                return;
            }
            String vercodeStr = vercodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(vercodeStr)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(),
                        "com_dorvolin_toast_vercode_error"));
                return;
            }
            if (!termChecked) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(),
                        "com_dorvolin_toast_remind_read_term"));
                return;
            }
            // 手机登录
            LoginManager.getInstance().loginByMobile(getContext(), phoneStr, vercodeStr,
                    new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            LoginResponse result = (LoginResponse) response;
                            // The response can arrive after the fragment has left its activity, so
                            // nothing is handed over when the activity is gone or finishing;
                            // otherwise the activity receives the username and password taken from
                            // the response.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            ((PageContainerActivity) getActivity()).handleLoginResponse(result,
                                    result.getUserName(), result.getPassword(), false);
                        }

                        @Override
                        public void onRequestError(int code, String msg) {

                        }
                    });
        } else if (v == accountLoginLink) {
            // Each destination is pushed with its own tag.
            startFragment(new AccountLoginFragment(), "account_login_tag");
        } else if (v == registerLink) {
            startFragment(new AccountRegisterFragment(), "account_register_tag");
        } else if (v == backView) {
            goBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a timer with more than one second left is persisted, matching the threshold in
        // initData and initListeners; the current time is stored alongside so the next instance
        // can subtract the time spent away.
        if (countDownTimer != null && countDownTimer.getLeftTime() > 1000) {
            PrefsUtil.saveSswlLong(getContext(), "vercode_left_time", countDownTimer.getLeftTime());
            PrefsUtil.saveSswlLong(getContext(), "vercode_save_time", System.currentTimeMillis());
            // The phone is saved only when non-empty; otherwise the previously stored value stays.
            String phoneStr = phoneInput.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneStr)) {
                PrefsUtil.saveSswlString(getContext(), "vercode_phone_num", phoneStr);
            }
        }
        // The next view resumes the countdown from the saved state.
        if (countDownTimer != null) {
            // The timer is cancelled only after its remaining time has been read above.
            countDownTimer.cancel();
        }
    }

    /**
     * Must be called before the view is created, since initViews is where the value is applied.
     */
    public void setBackVisibility(int backVisibility) {
        this.backVisibility = backVisibility;
    }
}
