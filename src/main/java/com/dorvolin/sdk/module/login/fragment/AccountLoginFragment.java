/*
 * Shows the username/password login screen, with a dropdown of saved accounts that fills in both
 * the name and its stored password. initData loads saved accounts and an optional preset name.
 * initViews wires the views and chooses between a separate more/clear button or tappable icons
 * inside the fields, and initListeners attaches the handlers. A window-height listener watches for
 * the soft keyboard and closes the dropdown when it opens, sharing the dropdownShowing flag with
 * the toggle and touch handlers. A valid login is passed to the hosting PageContainerActivity's
 * handleLoginResponse.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.app.Instrumentation;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.sdk.util.DrawableTouchHelper;
import com.dorvolin.sdk.util.KeyboardUtil;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 账号登录
 *
 */
public class AccountLoginFragment extends BaseFragment {

    /**
     * Argument key for a name to prefill in the account field; read in initData.
     */
    public static final String USER_NAME_KEY = "user_name";
    private Map<String, String> accountPwdMap;
    /**
     * Raw list of saved account names, built only when stored accounts exist. It stays null
     * otherwise, which initViews uses to hide the dropdown control.
     */
    private List accountList;
    private EditText accountInput;
    private EditText pwdInput;
    private TextView goRetrievePwd;
    private TextView goRegister;
    private TextView goPhoneLogin;
    private ListView accountListView;
    private Button loginButton;
    private ArrayAdapter<String> accountAdapter;
    /**
     * Applied to the back view once in initViews, so setBackVisibility only takes effect if called
     * before the view is created.
     */
    private int backVisibility = View.VISIBLE;
    private View backView;
    private PopupWindow accountPopup;

    private ImageView moreButton; //更多
    private ImageView clearButton; //清除

    private String userName;

    /**
     * Visible window height from the previous layout pass; starting at 0 means the first pass
     * never counts as a shrink.
     */
    private int lastWindowHeight = 0;
    private LinearLayout accountLayout;
    /**
     * Volatile because the keyboard listener clears it from a background thread while the UI
     * handlers set it on the main thread.
     */
    private volatile boolean dropdownShowing = false;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_account_login");
    }

    @Override
    protected void initViews() {
        accountInput = findView("et_account");
        pwdInput = findView("et_pwd");
        backView = findView("tv_back");
        loginButton = findView("btn_login");
        goRetrievePwd = findView("tv_go_retrieve_pwd");
        goRegister = findView("tv_go_account_register");
        // userName and accountList come from initData. If it has not run yet, they are null, the
        // field stays empty and no dropdown control appears.
        if (!TextUtils.isEmpty(userName)) {
            accountInput.setText(userName);
        }
        backView.setVisibility(backVisibility);
        registerKeyboardListener();

        moreButton = findView("iv_more");
        clearButton = findView("iv_clear");
        accountLayout = findView("ll_account");
        goPhoneLogin = findView("tv_go_phone_login");
        // The clear button starts hidden; a text watcher shows it once the password field has
        // text.
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }
        // Layouts without an iv_more view draw the dropdown arrow as the field's right compound
        // drawable when there are saved accounts. initListeners then treats a tap on that drawable
        // as the toggle.
        if (moreButton == null) {
            if (accountList != null) {
                accountInput.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(getContext(), "com_dorvolin_icon_account1"), 0,
                        ResourceUtil.getDrawableId(getContext(), "com_dorvolin_icon_dropdown"), 0);
            } else {
                accountInput.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(getContext(), "com_dorvolin_icon_account1"), 0, 0, 0);
            }
        } else {
            if (accountList != null) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    private void registerKeyboardListener() {
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mView.getWindowVisibleDisplayFrame(rect);
                int windowHeight = rect.bottom - rect.top;
                // A drop of more than 150 px in visible height is taken as the keyboard opening,
                // e.g. 1000 to 600 gives 400 > 150. Growth or smaller changes only update
                // lastWindowHeight.
                if (lastWindowHeight - windowHeight > 150) {
                    if (dropdownShowing) {
                        // While the dropdown is flagged as showing, a Back key is injected. This
                        // runs on a new thread because Instrumentation.sendKeyDownUpSync waits for
                        // the event and cannot be called on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                                dropdownShowing = false;
                            }
                        }.start();
                    } else if (accountPopup != null && accountPopup.isShowing()) {
                        accountPopup.dismiss();
                    }
                }
                lastWindowHeight = windowHeight;
            }
        });
    }

    @Override
    protected void initData() {
        accountPwdMap = AccountStorage.getLoginInfo(getContext(), false);
        // With no saved accounts, accountListView, accountList and accountAdapter stay null;
        // initListeners and initViews both check for that.
        if (accountPwdMap != null && accountPwdMap.size() > 0) {
            accountListView = new ListView(getContext());
            // Names follow the map's key order and cannot repeat, since they are map keys.
            accountList = new ArrayList<String>(accountPwdMap.size());
            for (String account : accountPwdMap.keySet()) {
                accountList.add(account);
            }
            accountAdapter = new ArrayAdapter<String>(
                    getContext(), ResourceUtil.getLayoutId(getContext(), "com_dorvolin_layout_listview_item"), accountList);
            accountListView.setAdapter(accountAdapter);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString(USER_NAME_KEY);
        }
    }

    @Override
    protected void initListeners() {
        goRegister.setOnClickListener(this);
        goRetrievePwd.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        if (goPhoneLogin != null){
            goPhoneLogin.setOnClickListener(this);
        }

        if (accountListView != null) {
            accountListView.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "com_dorvolin_round_rectangle_gray_stroke_gray"));
            accountListView.setSelector(getContext().getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "com_dorvolin_selected_bg")));
            accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView textView = (TextView) view;
                    textView.setSelected(true);
                    String account = textView.getText().toString().trim();
                    accountInput.setText(account);
                    accountInput.setSelection(account.length());
                    // Picking a name also fills its stored password from accountPwdMap and closes
                    // the popup.
                    pwdInput.setText(accountPwdMap.get(account));
                    accountPopup.dismiss(); // 消失
                    dropdownShowing = false;
                }
            });
        }
        if (moreButton == null) {
            accountInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns true only when the touch hit the field's drawable, which consumes
                    // the event. Any other touch also clears dropdownShowing, so the keyboard
                    // listener will not inject Back.
                    boolean clicked = DrawableTouchHelper.handleDrawableClick(accountInput, event, new DrawableTouchHelper.DrawableClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleAccountDropdown();
                        }
                    });
                    if (!clicked) {
                        dropdownShowing = false;
                    }
                    return clicked;
                }
            });
        } else {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleAccountDropdown();
                }
            });
        }

        if (clearButton == null) {
            // Without a clear button, the password field's right drawable toggles masking. It
            // switches from PasswordTransformationMethod to HideReturnsTransformationMethod (plain
            // text) and back, swapping the show/hide icon to match.
            pwdInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return DrawableTouchHelper.handleDrawableClick(pwdInput, event, new DrawableTouchHelper.DrawableClickListener() {
                        @Override
                        public void onClick(View view) {
                            TransformationMethod method = pwdInput.getTransformationMethod();
                            if (PasswordTransformationMethod.getInstance() == method) {
                                pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                pwdInput.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(getContext(), "com_dorvolin_icon_pwd"), 0,
                                         ResourceUtil.getDrawableId(getContext(), "com_dorvolin_icon_pwd_show"), 0);
                            } else {
                                pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                pwdInput.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(getContext(), "com_dorvolin_icon_pwd"), 0,
                                         ResourceUtil.getDrawableId(getContext(), "com_dorvolin_icon_pwd_hide"), 0);
                            }
                        }
                    });
                }
            });
        } else {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdInput.setText("");
                }
            });
        }

        // Keeps the clear button visible only while the password field has at least one character.
        if (clearButton != null) {
            pwdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        if (s.length() > 0) {
                            clearButton.setVisibility(View.VISIBLE);
                        } else {
                            clearButton.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }
    }

    private void toggleAccountDropdown() {
        // The popup is built once, on the first toggle. Its width is the measured width of
        // ll_account, or of the input when that view is absent, taken at that moment; later size
        // changes are not applied.
        if (accountPopup == null) {
            accountPopup = new PopupWindow();
            int width =  accountLayout != null ? accountLayout.getMeasuredWidth() : accountInput.getMeasuredWidth();
            accountPopup.setWidth(width);
            accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 空的颜色背景
            accountPopup.setContentView(accountListView);
        }

        if (accountPopup.isShowing()) {
            accountPopup.dismiss(); // 消失
            dropdownShowing = false;
        } else {
            if (accountLayout == null) {
                accountPopup.showAsDropDown(accountInput);
            } else {
                accountPopup.showAsDropDown(accountLayout);
            }
            // Hiding the keyboard and setting the flag means a later keyboard opening is detected
            // and closes the list.
            KeyboardUtil.hideKeyboardFromFocus(getActivity());
            dropdownShowing = true;
        }
    }

    @Override
    public String getTitle() {
        return "普通账号登录";
    }

    @Override
    public void onClick(View v) {
        if (v == goRetrievePwd) {
            startFragment(new RetrievePwdFragment(), "retrieve_pwd_tag");
        } else if (v == goRegister) {
            startFragment(new AccountRegisterFragment(), "account_register_tag");
        } else if (v == loginButton) {
            // Both fields are trimmed. The username is checked before the password, and the first
            // failure shows its toast and stops.
            final String account = accountInput.getText().toString().trim();
            final String pwd = pwdInput.getText().toString().trim();
            if (!RegexValidator.isValidUserName(getContext(), account)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_account_error"));
                return;
            }
            if (!RegexValidator.isValidPassword(getContext(), pwd)) {
                ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_toast_pwd_error"));
                return;
            }

            // On success the typed account and password go to the activity, which remembers them
            // because fromGuest is false and pwd is non-empty. The activity check skips a response
            // that arrives after the screen has closed. The cast assumes the host is
            // PageContainerActivity.
            LoginManager.getInstance().loginRegularAccount(getContext(), account, pwd, new RequestResultCallback() {
                @Override
                public void onRequestSuccess(BaseResponse response) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((PageContainerActivity) getActivity()).handleLoginResponse(loginResponse, account, pwd, false);
                    }
                }

                @Override
                public void onRequestError(int errorCode, String errorMsg) {

                }
            });

        } else if (v == backView) {
            goBack();
        } else if (v == goPhoneLogin){
            startFragment(new PhoneLoginFragment(), "phone_login_tag");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the popup when the fragment stops so it does not stay on screen over the next
        // page.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss(); // 消失
        }
    }

    public void setBackVisibility(int backVisibility) {
        this.backVisibility = backVisibility;
    }

}
