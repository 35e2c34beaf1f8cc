/*
 * Offers three ways in: guest, phone and account. The guest option is visible only when
 * ChannelInitializer reports it enabled. Tapping guest fetches device-bound credentials and, on
 * success, opens AccountRegisterFragment with them as arguments. Phone and account open their
 * login fragments directly.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.CredentialsResponse;
import com.dorvolin.sdk.util.ChannelInitializer;
import com.dorvolin.sdk.util.ResourceUtil;

public class ChooseLoginFragment extends BaseFragment {
    private TextView guestLoginView;
    private TextView phoneLoginView;
    private TextView accountLoginView;
    private LoginChoiceListener listener;

    public LoginChoiceListener getListener() {
        return listener;
    }

    public void setListener(LoginChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_choose_login");
    }

    @Override
    protected void initViews() {
        guestLoginView = findView("tv_guest_login");
        phoneLoginView = findView("tv_phone_login");
        accountLoginView = findView("tv_account_login");

        // Decided once when the views are built; a later change in the channel setting is not
        // reflected until the view is recreated.
        if (ChannelInitializer.isGuestLoginEnabled(getContext())) {
            guestLoginView.setVisibility(View.VISIBLE);    // 若可游客登录则显示游客登录选项
        } else {
            guestLoginView.setVisibility(View.GONE);    // 若不可游客登录则隐藏游客登录选项
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        guestLoginView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "选择账号登录";
    }

    @Override
    public void onClick(View v) {
        if (v == guestLoginView) {  // 游客登录
            // Nothing opens until the request succeeds. On error the tap has no visible effect,
            // and each tap starts a new request.
            LoginManager.getInstance().fetchAccountInfoByDevice(getActivity(), new RequestResultCallback() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    CredentialsResponse credentialsResponse = (CredentialsResponse) baseResponse;
                    AccountRegisterFragment fragment = new AccountRegisterFragment();
                    Bundle bundle = new Bundle();
                    // The credentials travel under AccountRegisterFragment's own argument keys,
                    // and the fragment is started with the account_register_tag tag.
                    bundle.putString(AccountRegisterFragment.QUICK_REGISTER_USERNAME, credentialsResponse.getUsername());
                    bundle.putString(AccountRegisterFragment.QUICK_REGISTER_PWD, credentialsResponse.getPassword());
                    fragment.setArguments(bundle);
                    startFragment(fragment, "account_register_tag");
                }

                @Override
                public void onRequestError(int code, String message) {
                }
            });
        } else if (v == phoneLoginView) { // 手机登录
            PhoneLoginFragment fragment = new PhoneLoginFragment();
            startFragment(fragment, "phone_login_tag");
        } else if (v == accountLoginView) { // 账号登录
            AccountLoginFragment fragment = new AccountLoginFragment();
            startFragment(fragment, "account_login_tag");
        }
    }

    /**
     * Single no-argument callback of the type held by the listener field.
     */
    public interface LoginChoiceListener {
        void onLoginChosen();
    }

}
