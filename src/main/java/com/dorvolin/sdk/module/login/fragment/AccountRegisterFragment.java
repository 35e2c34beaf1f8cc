/*
 * Registers a new username-and-password account. initData asks LoginManager for device-bound
 * credentials and writes them into the two inputs when they arrive. It also reads the saved
 * agreement flag into termChecked, and initViews copies termChecked and backVisibility onto the
 * views. initListeners builds the agreement sentence with two tappable links, then sets up the
 * inputs one of two ways depending on whether the layout has a password toggle. onClick validates
 * the trimmed inputs and the agreement flag before calling register, and on success passes the
 * response and the typed credentials to the hosting PageContainerActivity.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.CredentialsResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.util.DrawableTouchHelper;
import com.dorvolin.sdk.util.PolicyUrls;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.util.SpanBuilder;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.util.KeyboardUtil;
import com.dorvolin.sdk.widget.textview.LinkSpan;

/**
 * 普通账号注册
 */
public class AccountRegisterFragment extends BaseFragment {
    private View backView;
    private EditText accountInput;
    private EditText pwdInput;
    /**
     * Applied to the back view only in initViews, so it must be set before the views are built to
     * take effect. The default 0 equals View.VISIBLE.
     */
    private int backVisibility;
    private Button enterGameButton;
    private CheckBox termCheckBox;
    private TextView termTextView;
    /**
     * onClick checks this field rather than the checkbox itself. It starts from the saved
     * is_check_protocol preference.
     */
    private boolean termChecked;
    private TextView goPhoneLoginView;
    private TextView goAccountLoginView;//去账号登录
    private ImageView refreshIcon;//刷新按钮
    private CheckBox pwdToggleCheckBox;//隐藏密码

    /**
     * Argument keys under which ChooseLoginFragment puts the device-bound username and password
     * when it opens this screen for guest login.
     */
    public static final String QUICK_REGISTER_USERNAME = "quick_register_username";
    public static final String QUICK_REGISTER_PWD = "quick_register_pwd";
    /**
     * Pre-fill values that initViews writes into the inputs; they start as empty strings.
     */
    private String defaultUsername = "";
    private String defaultPassword = "";

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_account_register");
    }

    @Override
    protected void initViews() {
        backView = findView("tv_back");
        accountInput = findView("et_account");
        pwdInput = findView("et_pwd");
        enterGameButton = findView("btn_enter_game");
        termCheckBox = findView("cb_term");
        termTextView = findView("tv_term");
        goPhoneLoginView = findView("tv_go_phone_login");
        goAccountLoginView = findView("tv_go_account_login");

        refreshIcon = findView("iv_refresh");
        pwdToggleCheckBox = findView("cb_pwd");

        // The fetchAccountInfoByDevice result from loadData overwrites these fields when it arrives,
        // whatever the user has typed by then.
        accountInput.setText(defaultUsername);
        pwdInput.setText(defaultPassword);

        backView.setVisibility(backVisibility);
        // Uses whatever termChecked holds at this point, so the box shows the saved preference
        // only if initData has already run.
        termCheckBox.setChecked(termChecked);
    }

    @Override
    protected void initData() {
        // The fields are filled only on success. On error they keep what they hold and no message
        // is shown.
        LoginManager.getInstance().fetchAccountInfoByDevice(getActivity(), new RequestResultCallback() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                CredentialsResponse credentialsResponse = (CredentialsResponse) baseResponse;
                accountInput.setText(credentialsResponse.getUsername());
                pwdInput.setText(credentialsResponse.getPassword());
            }

            @Override
            public void onRequestError(int code, String message) {
            }
        });
        // Defaults to unchecked when the preference was never saved. This fragment only reads the
        // flag: ticking the box changes termChecked but never writes the preference back.
        termChecked = PrefsUtil.getSswlPrefs(getContext()).getBoolean("is_check_protocol", false);
    }

    @Override
    protected void initListeners() {
        enterGameButton.setOnClickListener(this);
        goAccountLoginView.setOnClickListener(this);
        goPhoneLoginView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // The sentence is built from four pieces in call order: plain part 1, a link to the
        // privacy policy, plain part 3, then a link to the user agreement.
        termTextView.setText(getString("com_dorvolin_user_agreement1"));
        // Each link opens WebViewFragment with the policy address in its arguments. Links are
        // drawn in the protocol colour at 10 dp converted to pixels.
        SpanBuilder.appendClickableText(termTextView, getString("com_dorvolin_user_agreement2"),
                new LinkSpan(mContext, new LinkSpan.OnSpanClickListener() {
                    @Override
                    public void onSpanClick() {
                        WebViewFragment fragment = new WebViewFragment();
                        Bundle args = new Bundle();
                        args.putString(WebViewFragment.URL_KEY, PolicyUrls.getPrivacyPolicyUrl(getContext()));
                        fragment.setArguments(args);
                        startFragment(fragment, "webview_tag");
                    }
                })
                        .setTextColor(mContext.getResources()
                                .getColor(ResourceUtil.getColorId(mContext,
                                        "com_dorvolin_color_protocol")))
                        .setTextSize(ScreenUtil.dpToPx(mContext, 10)));
        termTextView.append(getString("com_dorvolin_user_agreement3"));
        SpanBuilder.appendClickableText(termTextView, getString("com_dorvolin_user_agreement4"),
                new LinkSpan(mContext, new LinkSpan.OnSpanClickListener() {
                    @Override
                    public void onSpanClick() {
                        WebViewFragment fragment = new WebViewFragment();
                        Bundle args = new Bundle();
                        args.putString(WebViewFragment.URL_KEY, PolicyUrls.getUserAgreementUrl(getContext()));
                        fragment.setArguments(args);
                        startFragment(fragment, "webview_tag");
                    }
                })
                        .setTextColor(mContext.getResources()
                                .getColor(ResourceUtil.getColorId(mContext,
                                        "com_dorvolin_color_protocol")))
                        .setTextSize(ScreenUtil.dpToPx(mContext, 10)));
        // Keeps termChecked in step with the box, since the submit check reads the field.
        termCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                termChecked = isChecked;
            }
        });
        // Layouts without a cb_pwd view get the icon-and-clear-button inputs. Layouts with it get
        // the refresh button and the show/hide toggle instead, and refreshIcon is null-checked
        // separately because it may be absent on its own.
        if (pwdToggleCheckBox == null) {
            setupInputFields();
        } else {
            if (refreshIcon != null) {
                refreshIcon.setOnClickListener(this);
            }
            if (pwdToggleCheckBox != null) {
                pwdToggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checked means masked: checked applies the password dots, unchecked shows
                        // the characters as typed.
                        if (isChecked) {
                            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                });
            }
        }
    }

    /**
     * Decorates both inputs with a left icon and a right clear icon. A text watcher shows the
     * clear icon only while the field has text, and a touch listener passes each touch to
     * DrawableTouchHelper with an action that empties the field.
     */
    private void setupInputFields() {
        accountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return DrawableTouchHelper.handleDrawableClick(accountInput, event, new DrawableTouchHelper.DrawableClickListener() {
                    @Override
                    public void onClick(View v) {
                        accountInput.setText("");
                    }
                });
            }
        });

        // Each size comes from a dimension resource. A failed lookup is logged and leaves 0, and
        // any value of 0 or less falls back to 16 dp, so a missing resource yields a 16 by 16 dp
        // icon.
        int accountIconWidth = 0;
        try {
            accountIconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(mContext, "com_dorvolin_icon_account_width"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accountIconWidth <= 0) {
            accountIconWidth = ScreenUtil.dpToPx(getContext(), 16);
        }
        int accountIconHeight = 0;
        try {
            accountIconHeight = (int) getResources().getDimension(ResourceUtil.getDimenId(mContext, "com_dorvolin_icon_account_height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accountIconHeight <= 0) {
            accountIconHeight = ScreenUtil.dpToPx(getContext(), 16);
        }
        Drawable accountIcon = getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "com_dorvolin_icon_account1"));
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // before it is attached.
        accountIcon.setBounds(0, 0, accountIconWidth, accountIconHeight);

        int clearIconWidth = 0;
        try {
            clearIconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(mContext, "com_dorvolin_icon_clear_dimen"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (clearIconWidth <= 0) {
            clearIconWidth = ScreenUtil.dpToPx(getContext(), 16);
        }
        Drawable clearIcon = getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "com_dorvolin_icon_clear"));
        // The clear icon is square, using one dimension for both sides.
        clearIcon.setBounds(0, 0, clearIconWidth, clearIconWidth);

        // The password icon is sized from the same account width and height resources as the
        // account icon.
        int pwdIconWidth = 0;
        try {
            pwdIconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(mContext, "com_dorvolin_icon_account_width"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pwdIconWidth <= 0) {
            pwdIconWidth = ScreenUtil.dpToPx(getContext(), 16);
        }
        int pwdIconHeight = 0;
        try {
            pwdIconHeight = (int) getResources().getDimension(ResourceUtil.getDimenId(mContext, "com_dorvolin_icon_account_height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pwdIconHeight <= 0) {
            pwdIconHeight = ScreenUtil.dpToPx(getContext(), 16);
        }
        Drawable pwdIcon = getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "com_dorvolin_icon_pwd"));
        pwdIcon.setBounds(0, 0, pwdIconWidth, pwdIconHeight);

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit. Deleting the last character drops the clear icon and
                // typing one character brings it back; the left icon stays in both cases.
                if (s.length() <= 0) {
                    // 隐藏叉子
                    accountInput.setCompoundDrawables(accountIcon, null, null, null);
                } else {
                    // 显示叉子
                    accountInput.setCompoundDrawables(accountIcon, null, clearIcon, null);
                }
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    // 隐藏叉子
                    pwdInput.setCompoundDrawables(pwdIcon, null, null, null);
                } else {
                    // 显示叉子
                    pwdInput.setCompoundDrawables(pwdIcon, null, clearIcon, null);
                }
            }
        });
        pwdInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return DrawableTouchHelper.handleDrawableClick(pwdInput, event, new DrawableTouchHelper.DrawableClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 处理清空密码框的逻辑
                        pwdInput.setText("");
                    }
                });
            }
        });
    }

    @Override
    public String getTitle() {
        return "普通账号注册";
    }

    @Override
    public void onClick(View v) {
        // Inputs are trimmed first, so surrounding spaces are neither validated nor sent. Checks
        // run as username, then password, then agreement, and the first failure shows its toast
        // and stops, so a bad username hides any password problem.
        if (v == enterGameButton) {
            String account = accountInput.getText().toString().trim();
            String pwd = pwdInput.getText().toString().trim();
            if (!RegexValidator.isValidUserName(getContext(), account)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_account_error"));
                return;
            }
            if (!RegexValidator.isValidPassword(getContext(), pwd)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_pwd_error"));
                return;
            }
            if (!termChecked) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_remind_read_term"));
                return;
            }
            // The trimmed values captured here, not the fields' later contents, are what reach
            // handleLoginResponse. Errors are not handled here, so a failed registration leaves
            // the screen unchanged.
            LoginManager.getInstance().register(getContext(), account, pwd, "", "0", new RequestResultCallback() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    LoginResponse loginResponse = (LoginResponse) baseResponse;
                    // The response may arrive after the user has left, so nothing further happens
                    // when the activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    KeyboardUtil.hideKeyboardForView(getActivity(), mView);
                    // The keyboard is hidden and the save-account toast shown before the hand-off.
                    // The hand-off casts the host to PageContainerActivity, so any other host
                    // activity makes it fail.
                    ToastUtil.showToast(getActivity(), getString("com_dorvolin_toast_save_account"));
                    ((PageContainerActivity) getActivity()).handleLoginResponse(loginResponse, account, pwd, false);
                }

                @Override
                public void onRequestError(int code, String message) {

                }
            });
        } else if (v == goAccountLoginView) {
            // 切换到账号登录
            AccountLoginFragment fragment = new AccountLoginFragment();
            startFragment(fragment, "account_login_tag");
        } else if (v == goPhoneLoginView) {
            // 切换到手机登录
            PhoneLoginFragment fragment = new PhoneLoginFragment();
            startFragment(fragment, "phone_login_tag");
        } else if (v == backView) {
            goBack();
        } else if (v == refreshIcon) {
            // Only the account field is cleared; the password is left as it is.
            accountInput.setText("");
        }
    }

    /**
     * A call after the views are built changes the field but not the back view already shown.
     */
    public void setBackVisibility(int backVisibility) {
        this.backVisibility = backVisibility;
    }
}
