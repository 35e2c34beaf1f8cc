/*
 * Collects a real name and ID card number, checks them locally, then submits them through
 * LoginManager.verifyIdcard. On success it saves the returned age, underage flag, verified flag
 * and play time to prefs, copies them into any pending login response, and updates or hides the
 * experience countdown. It then resets the anti-addiction flags and hands control back to the
 * host: PayActivity resumes payment, while CertificationActivity notifies its listener and
 * finishes. The isForce and isRecharge arguments decide whether the close view shows and what
 * closing does.
 */
package com.dorvolin.sdk.module.antiaddction.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvolin.sdk.model.RealNameInfo;
import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.response.UserInfoResponse;
import com.dorvolin.sdk.module.antiaddction.AntiAddictionManager;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.playtime.ExperienceCountdown;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.LoginResultNotifier;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.util.ActivityNavUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

public class CertificationFragement extends BaseFragment {
    private EditText nameEdit;
    private EditText idCardEdit;
    private Button commitButton;

    private View closeView;
    /**
     * Both flags stay false unless initData reads them from the arguments; initViews and onClick
     * branch on them, so they must be set before the views are built.
     */
    private boolean isForce = false;
    private boolean isRecharge = false;
    private boolean isSubmitted = false;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_certificaition");
    }

    @Override
    protected void initViews() {
        nameEdit = findView("et_name");
        idCardEdit = findView("et_idcard");
        commitButton = findView("btn_commit");
        closeView = findView("tv_close");
        //强制实名认证
        if (isForce) {
            if (isRecharge) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // With no arguments, or with a missing key (getBoolean returns false), both flags stay
        // false, so the close view shows and closing follows the unforced path.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isForce = arguments.getBoolean(CertificationActivity.EXTRA_IS_FORCE);
            isRecharge = arguments.getBoolean(CertificationActivity.EXTRA_IS_RECHARGE);
        }

    }

    @Override
    protected void initListeners() {
        commitButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "实名认证";
    }

    @Override
    public void onClick(View view) {
        // Closing when forced from a recharge finishes only this activity. Forced without a
        // recharge exits the whole app. When not forced, a PayActivity host continues payment
        // without certification; a CertificationActivity host reports onFail to its listener and
        // finishes. Any other host does nothing.
        if (view == closeView) {
            if (isForce) {
                if (isRecharge) {
                    finishActivity();
                } else {
                    ActivityNavUtil.exitApp(mContext);
                }
            } else {
                if (getActivity() instanceof PayActivity) {
                    ((PayActivity) getActivity()).startPayFromIntent();
                } else if (getActivity() instanceof CertificationActivity) {
                    CertificationActivity activity = (CertificationActivity) getActivity();
                    if (activity.getListener() != null) {
                        activity.getListener().onFail("取消实名认证");
                    } else {
                        Logger.e("((CertificationActivity) getActivity()).getVerifyIdCardCallback() == null");
                    }
                    finishActivity();
                }
            }
        } else if (view == commitButton) {
            // Both inputs are trimmed, and the name is checked before the ID number, so one click
            // shows at most one toast and sends no request on bad input.
            String realName = nameEdit.getText().toString().trim();
            String idCardNum = idCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_name_empty"));
            } else {
                // Only a number that passes RegexValidator reaches the server; otherwise an error
                // toast is shown and nothing is sent.
                boolean isIdCard = RegexValidator.isValidIdCard(getContext(), idCardNum);
                if (!isIdCard) {
                    ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_idcard_num_error"));
                } else {
                    LoginManager.getInstance().verifyIdcard(getContext(), realName, idCardNum, new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse result) {
                            // The result is cast to UserInfoResponse, which carries the four
                            // real-name values used below.
                            UserInfoResponse userInfo = (UserInfoResponse) result;
                            // The values are persisted before any UI or callback work, so later
                            // prefs reads see the certified state.
                            PrefsUtil.saveRealNameInfo(getContext(),userInfo.getAge(),userInfo.getUnderage(),userInfo.getIsVerified(),userInfo.getPlayTime());
                            // A login reply parked for after certification carries the certified values.
                            LoginResponse pending = LoginResultNotifier.pendingResponse;
                            if (pending != null) {
                                pending.setAge(userInfo.getAge());
                                pending.setUnderage(userInfo.getUnderage());
                                pending.setIsVerified(userInfo.getIsVerified());
                                pending.setPlayTime(userInfo.getPlayTime());
                            }
                            // A play time of -1 or 0 hides the countdown. Any other value, for
                            // example 30, calls updateTime(30, 0).
                            if(userInfo.getPlayTime() == -1 || userInfo.getPlayTime() == 0) {
                                ExperienceCountdown.getInstance().hide();
                            } else {
                                ExperienceCountdown.getInstance().updateTime(userInfo.getPlayTime(), 0);
                            }
                            //实名认证结束后重置所有标志位
                            AntiAddictionManager.getInstance().resetFlags();
                            //充值时发起的实名认证
                            if (getActivity() instanceof PayActivity) {
                                ((PayActivity) getActivity()).startPayFromIntent();
                            } else if (getActivity() instanceof CertificationActivity) {
                                // Finishing happens whether or not a listener is present. Note
                                // that RealNameInfo takes its values in the order verified, age,
                                // underage, play time, which differs from the order passed to
                                // saveRealNameInfo.
                                CertificationActivity activity = (CertificationActivity) getActivity();
                                if (activity.getListener() != null) {
                                    activity.getListener().onVerified(new RealNameInfo(userInfo.getIsVerified(), userInfo.getAge(), userInfo.getUnderage(),userInfo.getPlayTime()));
                                } else {
                                    Logger.e("((CertificationActivity) getActivity()).getVerifyIdCardCallback() == null");
                                }
                                finishActivity();
                            }
                        }

                        @Override
                        public void onRequestError(int errorCode, String errorMsg) {
                        }
                    });
                }
            }
        }
    }
}
