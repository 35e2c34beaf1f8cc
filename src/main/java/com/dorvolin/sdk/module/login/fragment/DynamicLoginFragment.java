/*
 * Second login step, where the user enters a 4- or 6-digit one-time code. initData must run before
 * initViews: it unpacks the LoginResponse from the arguments, and initViews reads its OTP length
 * to choose which row of single-digit boxes to show. A code reaches submitDynamicCode from the
 * clipboard, checked on every resume, or from the boxes once the last box receives a character. A
 * verified code hands the stored LoginResponse to PageContainerActivity; a rejected one empties
 * the visible row.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.LoginResponse;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;

import java.io.Serializable;

/**
 * 动态密码登录
 */
public class DynamicLoginFragment extends BaseFragment {
    /**
     * Argument key for the Serializable LoginResponse from the first login step. Without it
     * loginResponse stays null and initViews fails on getOtpLength.
     */
    public static final String LOGIN_RESPONSE_KEY = "login_response";

    private LinearLayout digit4Container;
    private LinearLayout digit6Container;
    private TextView switchAccountView;
    private LoginResponse loginResponse;
    /**
     * Number of the next clipboard read attempt. Reads continue while it is 4 or less, so at most
     * four attempts follow each resume.
     */
    private int clipboardRetryCount = 1;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "com_dorvolin_fragment_dynamic_pwd");
    }

    @Override
    protected void initViews() {
        digit4Container = findView("ll_et4");
        digit6Container = findView("ll_et6");
        switchAccountView = findView("tv_switch_account");
        switchAccountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        switchAccountView.getPaint().setAntiAlias(true);//取消锯齿

        // Any length other than 6 falls back to the four-box row; for example, 5 or 0 shows four
        // boxes.
        if (loginResponse.getOtpLength() == 6) {
            digit6Container.setVisibility(View.VISIBLE);
            digit4Container.setVisibility(View.GONE);

        } else {
            digit4Container.setVisibility(View.VISIBLE);
            digit6Container.setVisibility(View.GONE);

        }
        // Puts the cursor in the first box of whichever row was just made visible.
        if (digit6Container.getVisibility() == View.VISIBLE) {
            digit6Container.getChildAt(0).requestFocus();
        } else {
            digit4Container.getChildAt(0).requestFocus();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到页面都重新尝试从剪切板读取验证码
        clipboardRetryCount = 1;
        autoFillFromClipboard();
    }

    /**
     * A read that throws, for example because the clipboard is empty or holds no text, counts as a
     * failure and retries after 100 ms on the main thread. Attempts run at counts 1 to 4; the
     * failure at 4 raises the count to 5, and the scheduled call then does nothing. A read that
     * succeeds but is not a valid code ends the attempts without retrying.
     */
    private void autoFillFromClipboard() {
        if (clipboardRetryCount <= 4) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                ClipData.Item item = primaryClip.getItemAt(0);
                String clipData = item.getText().toString();
                Logger.debug("获取到剪切板内容长度: " + clipData.length());
                // Only a 4- or 6-character all-digit string is taken, whichever row is shown.
                // After submitting, the clipboard is overwritten with empty text so the same code
                // is not submitted again on the next resume.
                if ((clipData.length() == 4 || clipData.length() == 6) && TextUtils.isDigitsOnly(clipData)) {
                    submitDynamicCode(clipData);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("重试获取到剪切板内容次数： " + clipboardRetryCount);
                clipboardRetryCount++;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoFillFromClipboard();
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void initData() {
        Bundle bundle1 = getArguments();
        if (null != bundle1) {
            Serializable loginResponseData = bundle1.getSerializable(LOGIN_RESPONSE_KEY);
            if (loginResponseData != null) {
                loginResponse = (LoginResponse) loginResponseData;
            }
        }
    }

    @Override
    protected void initListeners() {
        switchAccountView.setOnClickListener(this);
        // Each box is tagged with its index, and both listeners read that tag to find the next or
        // previous box. Both rows are wired whatever their visibility.
        final int fourDigitCount = digit4Container.getChildCount();
        for (int i = 0; i < fourDigitCount; i++) {
            final EditText digitField = (EditText) digit4Container.getChildAt(i);
            digitField.setTag(Integer.valueOf(i));
            digitField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count == 1 means exactly one character was inserted. Clearing a box with
                    // setText("") reports count 0, so the clears in the key listener and error
                    // handler never move focus or submit. Pasting several characters into one box
                    // does not advance either.
                    if (count == 1) {
                        // Boxes 0 to 2 pass focus to the next box. A character in box 3 submits
                        // whatever the row holds, which may still have gaps.
                        if ((((Integer) digitField.getTag()) + 1) < fourDigitCount) {
                            digit4Container.getChildAt(((Integer) digitField.getTag()) + 1).requestFocus();
                        } else {
                            // 输入完最后一个数字  提交四位数字
                            submitDynamicCode(null);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            digitField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Logger.debug("KeyEvent = " + event.toString());
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {//拦截按下事件，删除只在抬起时处理
                        return true;
                    }
                    // On release, a filled box is cleared in place, while an empty box clears the
                    // previous box and moves focus there; for example, deleting in an empty box 2
                    // empties box 1. In an empty box 0 the method returns false, leaving the key
                    // to the field.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                        EditText editText = (EditText) digit4Container.getChildAt(((Integer) digitField.getTag()));
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setText("");
                            return true;
                        } else {
                            //光标定位到上一个可修改的EditText
                            if (((Integer) digitField.getTag()) - 1 >= 0) {
                                EditText previousField = (EditText) digit4Container.getChildAt(((Integer) digitField.getTag()) - 1);
                                previousField.setText("");
                                previousField.requestFocus();
                                return true;
                            }
                        }

                    }
                    return false;
                }
            });
        }
        digit4Container.getChildAt(0).requestFocus();
        // The six-box row is wired exactly like the four-box row, with sixDigitCount as the limit.
        final int sixDigitCount = digit6Container.getChildCount();
        for (int i = 0; i < sixDigitCount; i++) {
            final EditText digitField = (EditText) digit6Container.getChildAt(i);
            digitField.setTag(Integer.valueOf(i));
            digitField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count == 1) {
                        if ((((Integer) digitField.getTag()) + 1) < sixDigitCount) {
                            digit6Container.getChildAt(((Integer) digitField.getTag()) + 1).requestFocus();
                        } else {
                            // 输入完最后一个数字  提交六位数字
                            submitDynamicCode(null);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            digitField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Logger.debug("KeyEvent = " + event.toString());
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {//拦截按下事件，删除只在抬起时处理
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                        EditText editText = (EditText) digit6Container.getChildAt(((Integer) digitField.getTag()));
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setText("");
                            return true;
                        } else {
                            //光标定位到上一个可修改的EditText
                            if (((Integer) digitField.getTag()) - 1 >= 0) {
                                EditText previousField = (EditText) digit6Container.getChildAt(((Integer) digitField.getTag()) - 1);
                                previousField.setText("");
                                previousField.requestFocus();
                                return true;
                            }
                        }

                    }
                    return false;
                }
            });
        }

        // Of the two focus requests, only the one on the visible row can succeed because a GONE
        // view cannot take focus, so focus ends in the visible row's first box.
        digit6Container.getChildAt(0).requestFocus();
    }

    @Override
    public String getTitle() {
        return "动态密码登录";
    }

    /**
     * A non-empty clipboard string takes priority; otherwise the visible row's trimmed boxes are
     * concatenated. The result must be 4 or 6 characters long. For example, a six-box row holding
     * 1, 2, empty, 4, 5, 6 gives "12456" of length 5 and only shows the error toast.
     */
    private void submitDynamicCode(String dynamicCodeFromClipData) {
        Logger.debug("dynamicCodeFromClipData empty = " + TextUtils.isEmpty(dynamicCodeFromClipData));

        StringBuffer dynamicCode = new StringBuffer();
        if (!TextUtils.isEmpty(dynamicCodeFromClipData)) {
            dynamicCode.append(dynamicCodeFromClipData);
        } else {
            if (digit6Container.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < digit6Container.getChildCount(); i++) {
                    EditText editText = (EditText) digit6Container.getChildAt(i);
                    String digit = editText.getText().toString().trim();
                    dynamicCode.append(digit);
                }
            } else {
                for (int i = 0; i < digit4Container.getChildCount(); i++) {
                    EditText editText = (EditText) digit4Container.getChildAt(i);
                    String digit = editText.getText().toString().trim();
                    dynamicCode.append(digit);
                }
            }
        }
        String dynamicCodeStr = dynamicCode.toString();
        // 触发登录操作
        if (TextUtils.isEmpty(dynamicCodeStr) || !(dynamicCodeStr.length() == 4 || dynamicCodeStr.length() == 6)) {
            ToastUtil.showToast(getContext(), ResourceUtil.getString(getContext(), "com_dorvolin_dynamic_code_error"));
            return;
        }
        // The verify response itself is not read. Success reuses the LoginResponse stored from the
        // arguments, sets its authType to "0", and passes on that response's own user name and
        // password.
        LoginManager.getInstance().verifyDynamicPassword(getContext(), dynamicCodeStr, new RequestResultCallback() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (loginResponse != null) {
                    loginResponse.setAuthType("0");
                    // Skips the hand-off when the activity is gone or finishing; the cast below
                    // needs a PageContainerActivity host.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    ((PageContainerActivity) getActivity()).handleLoginResponse(loginResponse, loginResponse.getUserName(), loginResponse.getPassword(), false);
                } else {
                    Logger.error("mLoginResponseData == null");
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                // 清空验证码输入框
                if (digit6Container.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < digit6Container.getChildCount(); i++) {
                        EditText editText = (EditText) digit6Container.getChildAt(i);
                        editText.setText("");
                    }
                    digit6Container.getChildAt(0).requestFocus();
                } else {
                    for (int i = 0; i < digit4Container.getChildCount(); i++) {
                        EditText editText = (EditText) digit4Container.getChildAt(i);
                        editText.setText("");
                    }
                    digit4Container.getChildAt(0).requestFocus();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns to an existing quick_login_tag entry when popBackStackImmediate reports one was
        // popped, and only otherwise starts a new QuickLoginFragment under that tag.
        if (v == switchAccountView) {// 切换账号
            if (!popBackStackImmediate("quick_login_tag")) {
                startFragment(new QuickLoginFragment(), "quick_login_tag");
            }
        }

    }
}
