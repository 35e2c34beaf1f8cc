/*
 * Offers one-tap login for accounts remembered on the device, chosen from a drop-down list of
 * saved names. initData merges names that have a stored password with names that only have a
 * stored token, builds the ListView and adapter, and initViews prefills the first name. Enter game
 * logs in with the stored password when the name has one, and otherwise validates the stored
 * token; failures other than -404 open account login with the name prefilled. Tapping the input
 * toggles a PopupWindow holding the list. A row either selects its name or, when the touch lands
 * in the delete area, erases that account's stored credentials.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.util.AccountStorage;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快速登录界面
 */
public class QuickLoginFragment extends BaseFragment {

    private EditText accountInput;
    private RelativeLayout inputContainer;
    private Button enterGameButton;
    private TextView registerLink;
    private TextView phoneLoginLink;
    private TextView accountLoginLink;

    /**
     * Created lazily on the first tap that opens the list and reused afterwards.
     */
    private PopupWindow dropdownWindow;
    /**
     * Exists only when at least one saved account was found; while it is null the drop-down is
     * disabled.
     */
    private ListView accountListView;
    /**
     * Names in display order; the ArrayAdapter is created over this same list object.
     */
    private List<String> accountList;
    /**
     * Account name to stored password, loaded from AccountStorage.
     */
    private Map<String, String> savedPasswords;
    /**
     * Account name to stored login token, loaded from AccountStorage.
     */
    private Map<String, String> savedTokens;
    /**
     * Account name parsed from the cached token string; empty when that string is missing or not
     * two non-empty parts.
     */
    private String lastAccount = "";
    private ArrayAdapter<String> accountAdapter;

    // 点击删除按钮时使用,用于判断是点中item还是点中删除图标
    private int touchX;
    /**
     * Both come from getRawX and getRawY, so they are screen coordinates and are compared with
     * getLocationOnScreen values rather than view-relative ones.
     */
    private int touchY;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_quick_login");
    }

    @Override
    protected void initViews() {
        accountInput = findView("et_account");
        enterGameButton = findView("btn_enter_game");
        registerLink = findView("tv_go_account_register");
        phoneLoginLink = findView("tv_go_phone_login");
        accountLoginLink = findView("tv_go_account_login");
        // accountList is only filled in initData, so this prefill works only if that ran earlier;
        // index 0 is the token-cached account when it was inserted at the front.
        if (accountList != null && accountList.size() > 0) {
            accountInput.setText(accountList.get(0));
        }
        // The container is optional; later code falls back to the input itself when it is null.
        inputContainer = findView("rl_et");
    }

    @Override
    protected void initData() {
        savedPasswords = AccountStorage.getLoginInfo(getContext(), false);
        savedTokens = AccountStorage.getLoginTokenMap(getContext());
        // Password-map names go in first, in the map's iteration order.
        if (savedPasswords != null && savedPasswords.size() > 0) {
            accountList = new ArrayList<String>();
            for (String key : savedPasswords.keySet()) {
                accountList.add(key);
            }
        }
        // 缓存token的账号排在最前面
        String token = PrefsUtil.getToken(getContext());
        if (!TextUtils.isEmpty(token)) {
            // The cached token must split into exactly two non-empty parts with the name first:
            // "u1,t1" sets lastAccount to u1, while "u1," splits to a single part and "a,b,c" to
            // three, so both leave it empty.
            String[] tokenInfo = token.split(",");
            if (tokenInfo.length == 2 && !TextUtils.isEmpty(tokenInfo[0])
                    && !TextUtils.isEmpty(tokenInfo[1])) {
                lastAccount = tokenInfo[0];
            }
        }
        if (savedTokens != null && savedTokens.size() > 0) {
            if (accountList == null) {
                accountList = new ArrayList<String>();
            }
            for (String key : savedTokens.keySet()) {
                // Token-only names are appended, skipping duplicates and empty keys, and a match
                // with lastAccount jumps to index 0. Example: passwords {a}, tokens {a, b},
                // lastAccount b gives [b, a]; if lastAccount were a, it stays where the password
                // loop put it.
                if (!accountList.contains(key) && !TextUtils.isEmpty(key)) {
                    if (key.equals(lastAccount)) {
                        accountList.add(0, key);
                    } else {
                        accountList.add(key);
                    }
                }
            }
        }
        // The list view and adapter are built only when there is something to show.
        if (accountList != null && accountList.size() > 0) {
            accountListView = new ListView(getContext());
            // Each row uses a layout with a delete icon, and the adapter writes the name into its
            // tv_account view.
            accountAdapter = new ArrayAdapter<String>(getContext(),
                    ResourceUtil.getLayoutId(getContext(), "com_dorvolin_layout_listview_item_with_del"),
                    ResourceUtil.getViewId(getContext(), "tv_account"), accountList);
            accountListView.setAdapter(accountAdapter);
        }
    }

    @Override
    protected void initListeners() {
        Log.w("ql_debug", "initListeners...");
        accountLoginLink.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        phoneLoginLink.setOnClickListener(this);
        enterGameButton.setOnClickListener(this);
        accountInput.setOnClickListener(this);
        if (inputContainer != null) {
            inputContainer.setOnClickListener(this);
        }
        if (accountListView != null) {
            accountListView.setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
                    "com_dorvolin_round_rectangle_gray_stroke_gray"));
            accountListView.setSelector(getContext().getResources().getDrawable(
                    ResourceUtil.getDrawableId(getContext(),
                            "com_dorvolin_selected_bg")));
            // 要监听ListViewItem里删除按钮的点击事件,所以在onTouch里获取手指的触摸位置
            accountListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the list handle the touch normally, so the item click
                    // still fires after the coordinates are stored.
                    touchX = (int) event.getRawX();
                    touchY = (int) event.getRawY();
                    return false;
                }
            });
            accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's root is cast to RelativeLayout, so the row layout has to keep that
                    // root type.
                    RelativeLayout item = (RelativeLayout) view;
                    item.setSelected(true);
                    TextView accountTextView = item.findViewById(ResourceUtil.getViewId(getContext(),
                            "tv_account"));
                    ImageView deleteView = item.findViewById(ResourceUtil.getViewId(getContext(),
                            "iv_delete"));
                    // The hit box starts at the delete icon's screen position but takes its width
                    // and height from the whole row. Example: an icon at (600, 300) in a 700x120
                    // row accepts touches with x from 600 to 1300 and y from 300 to 420.
                    int[] location = new int[2];
                    deleteView.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int right = left + view.getMeasuredWidth();
                    int bottom = top + view.getMeasuredHeight();
                    if (touchY >= top && touchY <= bottom && touchX >= left && touchX <= right) {
                        Logger.d("点击了删除账号");
                        // Deletion drops the name from the list, from whichever of the two maps
                        // hold it and from AccountStorage, then refreshes the adapter.
                        if (accountList != null && accountList.size() >= position) {
                            String account = accountList.remove(position);
                            if (savedPasswords.containsKey(account)) {
                                savedPasswords.remove(account);
                                AccountStorage.removeLoginInfo(getContext(), account);
                            }
                            if (savedTokens.containsKey(account)) {
                                savedTokens.remove(account);
                                AccountStorage.removeLoginToken(getContext(), account);
                            }
                            accountAdapter.remove(account);
                            accountAdapter.notifyDataSetChanged();
                            // With no accounts left, the screen switches to account login without
                            // a back button and pops itself inclusively by its tag; otherwise the
                            // first remaining name fills the input.
                            if (accountList.size() == 0) {
                                accountInput.setText("");
                                AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                                accountLoginFragment.setBackVisibility(View.GONE);
                                startFragmentOrAdd(accountLoginFragment, "account_login_tag", false);
                                popBackStackImmediateInclusive("quick_login_tag");
                            } else {
                                accountInput.setText(accountList.get(0));
                            }
                        }
                    } else {
                        // A normal row tap copies the row's trimmed text into the input.
                        accountInput.setText(accountTextView.getText().toString().trim());
                    }
                    // The popup is dismissed on both paths; it is non-null here because the list
                    // is only visible inside it.
                    dropdownWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("ql_debug", "点击...");
        // Any click closes an open popup first, and a tap on the input only closes it so that the
        // same tap does not reopen it.
        if (dropdownWindow != null && dropdownWindow.isShowing()) {
            dropdownWindow.dismiss();
            if (v == accountInput || v == inputContainer) {
                //如果弹窗是弹出状态让点击输入框收起弹窗后就返回
                return;
            }
        }
        if (v == registerLink) {
            startFragment(new AccountRegisterFragment(), "account_register_tag");
        } else if (v == accountLoginLink) {
            startFragment(new AccountLoginFragment(), "account_login_tag");
        } else if (v == phoneLoginLink) {
            startFragment(new PhoneLoginFragment(), "phone_login_tag");
        } else if (v == enterGameButton) {
            // The name is used as typed, without trimming, as the key into both maps.
            final String accountName = accountInput.getText().toString();
            // A stored password takes priority; only names missing from the password map fall back
            // to savedTokens.
            if (savedPasswords.containsKey(accountName)) {
                final String password = savedPasswords.get(accountName);
                // A password that is empty or only whitespace is treated as missing.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(password.trim())) {
                    LoginManager.getInstance().loginRegularAccount(
                            getContext(), accountName, password, new RequestResultCallback() {
                                @Override
                                public void onRequestSuccess(BaseResponse response) {
                                    LoginResponse result = (LoginResponse) response;
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    ((PageContainerActivity) getActivity()).handleLoginResponse(
                                            result, accountName, password, false);
                                }

                                @Override
                                public void onRequestError(int code, String msg) {
                                    // Code -404 is only logged as network unavailable and the user
                                    // stays here; any other failure opens account login with the
                                    // name under the user_name argument.
                                    if (-404 == code) {
                                        Logger.e("网络不可用");
                                    } else {
                                        // 登录失败，跳转到账号登录界面并预填账号，不弹出toast提醒
                                        AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("user_name", accountName);
                                        accountLoginFragment.setArguments(bundle);
                                        startFragment(accountLoginFragment,
                                                "account_login_tag");
                                    }
                                }
                            });
                } else {
                    // 密码为空，跳转账号登录界面并预填账号
                    ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(),
                            "com_dorvolin_quick_login_pwd_empty"));
                    // Same hand-off as a failed login, but preceded by a toast about the empty
                    // password.
                    AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", accountName);
                    accountLoginFragment.setArguments(bundle);
                    startFragment(accountLoginFragment, "account_login_tag");
                }
            } else {
                // get returns null for a name in neither map, which TextUtils.isEmpty treats as
                // empty, so an unknown typed name leads to the toast and account login.
                final String token = savedTokens.get(accountName);
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(token.trim())) {
                    LoginManager.getInstance().checkToken(
                            getContext(), accountName, token, new RequestResultCallback() {
                                @Override
                                public void onRequestSuccess(BaseResponse response) {
                                    // Token login passes on the password from the response, since
                                    // none is stored locally for this name.
                                    LoginResponse result = (LoginResponse) response;
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    ((PageContainerActivity) getActivity()).handleLoginResponse(
                                            result, accountName, result.getPassword(), false);
                                }

                                @Override
                                public void onRequestError(int code, String msg) {
                                    if (-404 == code) {
                                        Logger.e("网络不可用");
                                    } else {
                                        // token登录失败，跳转到账号登录界面并预填账号，不弹出toast提醒
                                        AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("user_name", accountName);
                                        accountLoginFragment.setArguments(bundle);
                                        startFragment(accountLoginFragment,
                                                "account_login_tag");
                                    }
                                }
                            });
                } else {
                    ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(),
                            "com_dorvolin_local_token_empty"));
                    AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", accountName);
                    accountLoginFragment.setArguments(bundle);
                    startFragment(accountLoginFragment, "account_login_tag");
                }
            }
        } else if (v == accountInput || v == inputContainer) {
            // Without a list view, taps on the input do nothing.
            if (accountListView != null) {
                if (dropdownWindow == null) {
                    dropdownWindow = new PopupWindow();
                    // The width is measured once, when the popup is first built, from the
                    // container if present, and is kept for later openings.
                    int popupWidth = inputContainer != null ? inputContainer.getMeasuredWidth() : accountInput.getMeasuredWidth();
                    dropdownWindow.setWidth(popupWidth);
                    dropdownWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    // The transparent background lets the list's own rounded drawable show
                    // through.
                    dropdownWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dropdownWindow.setContentView(accountListView);
                }
                if (inputContainer != null) {
                    dropdownWindow.showAsDropDown(inputContainer);
                } else {
                    dropdownWindow.showAsDropDown(accountInput);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the popup from staying on screen after this fragment is no
        // longer visible.
        if (dropdownWindow != null && dropdownWindow.isShowing()) {
            dropdownWindow.dismiss();
        }
    }

    @Override
    public boolean getEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return "快速登录";
    }
}
