/*
 * Shows a newly created guest account's name and password, then enters the game either when the
 * user taps the button or when a five-second countdown runs out. Both paths go through enterGame,
 * which stops the timer and hands the LoginResponse from the fragment arguments to the hosting
 * PageContainerActivity.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.TimerListener;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.TickCountDownTimer;
import com.dorvolin.sdk.util.KeyboardUtil;

/**
 * 游客注册成功界面
 */
public class SaveGuestAccountFragment extends BaseFragment {


    private TextView accountView;
    private TextView pwdView;
    private Button enterButton;
    private LoginResponse accountInfo;
    /**
     * Argument key; the caller must put a serializable LoginResponse under it, or initData fails
     * with a NullPointerException.
     */
    public static String LOGIN_RESPONSE_KEY = "loginResponse";
    private String userName;
    private String password;
    private TickCountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_save_guest_account");
    }

    @Override
    protected void initViews() {
        accountView = findView("tv_account");
        pwdView = findView("tv_pwd");
        enterButton = findView("btn_enter");
        // accountInfo is set in initData, so this line needs initData to have run first.
        accountView.setText("账号：" + accountInfo.getUserName());
        pwdView.setText("密码：" + accountInfo.getPassword());


        // 进入游戏 递减
        String enterGameContent = ResourceUtil.getString(getContext(), "com_dorvolin_enter_game");
        // The resource string needs one numeric format specifier; it is first filled with 5 to
        // match the timer length.
        String formateEnterGame = String.format(enterGameContent, 5);
        enterButton.setText(formateEnterGame);

        countDownTimer = new TickCountDownTimer(getContext(), 5 * 1000, 1000,
                new TimerListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        String enterGameContent = ResourceUtil.getString(getContext(), "com_dorvolin_enter_game");
                        // For example, 3700 ms left fills in 3.
                        String formateEnterGame = String.format(enterGameContent, millisUntilFinished / 1000);
                        enterButton.setText(formateEnterGame);
                    }

                    @Override
                    public void onFinish() {
                        enterGame();
                    }
                });
        countDownTimer.start();

    }

    @Override
    protected void initData() {
        accountInfo = (LoginResponse) getArguments().getSerializable(LOGIN_RESPONSE_KEY);
        userName = accountInfo.getUserName();
        password = accountInfo.getPassword();
    }

    @Override
    protected void initListeners() {
        enterButton.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "游客账号保存";
    }

    @Override
    public void onClick(View v) {
        if (v == enterButton) {
            enterGame();
        }
    }

    private void enterGame(){
        // The countdown is stopped once the game is entered, and clearing the field leaves nothing
        // for onDestroy to cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // No hand-off happens when the activity is gone or already closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Hides the keyboard, then passes the login response and its credentials to the host,
        // which must be a PageContainerActivity for the cast to hold.
        KeyboardUtil.hideKeyboardForView(getActivity(), mView);

        ((PageContainerActivity) getActivity()).handleLoginResponse(accountInfo, accountInfo.getUserName(), accountInfo.getPassword(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
