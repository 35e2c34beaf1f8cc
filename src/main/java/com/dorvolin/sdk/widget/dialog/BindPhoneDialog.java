/*
 * A full-screen dialog that binds a phone number and then offers a gift code. The code button
 * validates the number, requests an SMS code and, on success, starts a 60-second countdown on
 * itself. Commit validates the number and code and calls bindPhone. On success it fetches gift
 * information and records a bind_phone event. When that information arrives, the gift button is
 * revealed and phoneBound becomes true; the gift button then copies the received code to the
 * clipboard. phoneBound is the only state shared between the commit flow and the gift button.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.callback2.TimerListener;
import com.dorvolin.sdk.module.facade.EventReporter;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.GiftCodeResponse;
import com.dorvolin.sdk.response.GiftResponse;
import com.dorvolin.sdk.util.ClipboardHelper;
import com.dorvolin.sdk.util.RegexValidator;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.util.SpanBuilder;
import com.dorvolin.sdk.util.TickCountDownTimer;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.textview.LinkSpan;

/**
 * 绑定手机号
 */
public class BindPhoneDialog extends BaseDialog {
    private EditText phoneEdit;
    private EditText vercodeEdit;
    private TextView vercodeButton;
    private TextView tipsText;
    private Button commitButton;
    private View closeView;

    private Button giftCodeButton;
    private TextView giftDetailText;
    /**
     * Becomes true only after fetchGiftCode succeeds with the detail view present. A successful
     * bind whose gift fetch fails leaves it false, so the gift button keeps refusing.
     */
    private boolean phoneBound = false;
    /**
     * Each successful SMS request assigns a new timer to this field.
     */
    private TickCountDownTimer countDownTimer;

    public BindPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        View contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "com_dorvolin_dialog_bind_phone"), null);
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        closeView = contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_close"));
        phoneEdit = (EditText) contentView.findViewById(ResourceUtil.getViewId(mActivity, "et_phone"));
        vercodeEdit = (EditText) contentView.findViewById(ResourceUtil.getViewId(mActivity, "et_vercode"));
        vercodeButton = (TextView) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_vercode"));
        commitButton = (Button) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_commit"));
        tipsText = (TextView) contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_tips"));
        // findViewById returns null when the layout lacks an id, which the later null checks on
        // these two views allow for.
        giftCodeButton = (Button) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_gift_code"));
        giftDetailText = (TextView) contentView.findViewById(ResourceUtil.getViewId(mActivity, "tv_gift_detail"));

        int color = mActivity.getResources().getColor(ResourceUtil.getColorId(mActivity, "com_dorvolin_color_bind"));
        // For an opaque colour, toHexString yields eight digits with alpha first; for example,
        // 0xFF3399CC becomes "ff3399cc", so the style receives "#ff3399cc".
        String hexColor = Integer.toHexString(color);
        LinkSpan linkSpan = new LinkSpan(mActivity, null).setTextSize(ScreenUtil.dpToPx(mActivity, 12)).setFakeBold(false).setUnderline(false).setTextColor(color);
        SpannableString ss = SpanBuilder.applySpanStyle(SpanBuilder.createClickableSpan(tipsText, ResourceUtil.getString(mActivity, "com_dorvolin_bind_phone_tips"), 8, 12, linkSpan),
                21, 25, "#" + hexColor, 12, false);
        tipsText.setText(ss);
    }

    @Override
    protected void initListeners() {
        vercodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                if (!RegexValidator.isValidPhone(mActivity, phone)) {
                    ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_phone_error"));
                    return;
                }
                // The verification code is requested through requestSmsCode with the "bind_phone"
                // scene; the countdown starts only after the request succeeds.
                LoginManager.getInstance().requestSmsCode(mActivity, phone, "bind_phone", new RequestResultCallback() {
                    @Override
                    public void onRequestError(int code, String msg) {
                        ToastUtil.showToast(mActivity, msg);
                    }

                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_send_vercdoe"));
                        // Runs 60 000 ms with 1 000 ms ticks. onTick shows whole seconds by
                        // integer division, so 59 500 ms remaining displays "59s".
                        countDownTimer = new TickCountDownTimer(mActivity, 60 * 1000, 1000, new TimerListener() {
                            public void onStart() {
                                vercodeButton.setEnabled(false);
                                // The literal "60s" matches the 60-second total above, so change
                                // both together.
                                vercodeButton.setText("60s");
                            }

                            public void onTick(long ms) {
                                vercodeButton.setText((ms / 1000) + "s");
                            }

                            public void onFinish() {
                                vercodeButton.setEnabled(true);
                                vercodeButton.setText(ResourceUtil.getString(mActivity, "com_dorvolin_btn_vercode"));
                            }
                        });
                        countDownTimer.start();
                    }

                });
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (!RegexValidator.isValidPhone(mActivity, phone)) {
                    ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_phone_error"));
                    return;
                }
                String code = vercodeEdit.getText().toString().trim();
                // The code is checked only for being non-empty after trimming; any other check is
                // left to the server.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_vercode_error"));
                    return;
                }
                // A failed verification shows the server's message through the request task's error toast.
                LoginManager.getInstance().bindPhone(mActivity, phone, code, new RequestResultCallback() {
                    @Override
                    public void onRequestError(int code, String msg) {
                    }
                    @Override
                    public void onRequestSuccess(BaseResponse response) {
                        // The bind-success toast appears only in layouts with a gift detail view.
                        // Other layouts instead get the gift-success toast and an automatic
                        // dismiss once the fetch completes.
                        if (giftDetailText != null) {
                            ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_bind_phone_success"));
                        }
                        // The gift fetch starts only after binding succeeds. The bind_phone event
                        // below is logged right after the fetch starts, whatever its outcome.
                        LoginManager.getInstance().fetchGiftCode(mActivity, new RequestResultCallback() {
                            @Override
                            public void onRequestError(int code, String msg) {
                                ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_get_gift_fail"));
                            }

                            @Override
                            public void onRequestSuccess(BaseResponse response) {
                                GiftResponse giftResponse = (GiftResponse) response;
                                String content = giftResponse.getContent();
                                if (giftDetailText != null) {
                                    if (!TextUtils.isEmpty(content)) {
                                        giftDetailText.setText(content);
                                        // The 10sp size is applied only when the server returned
                                        // non-empty content; otherwise the layout's original text
                                        // and size stay.
                                        giftDetailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    }
                                    // Assumes a layout that has the detail text also has the gift
                                    // button.
                                    giftCodeButton.setVisibility(View.VISIBLE);
                                    phoneBound = true;
                                } else {
                                    ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_get_gift_success"));
                                    dismiss();
                                }
                            }
                        });
                        EventReporter.getInstance().addSdkLog(mActivity, "bind_phone");
                    }
                });
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is attached only when the layout contains the gift button.
        if (giftCodeButton != null) {
            giftCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before phoneBound is set, a press only shows a toast and sends no request.
                    if (!phoneBound) {
                        ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_not_bind_phone"));
                        return;
                    }
                    LoginManager.getInstance().receiveGift(mActivity, new RequestResultCallback() {
                        @Override
                        public void onRequestError(int code, String msg) {
                        }

                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            GiftCodeResponse giftCodeResponse = (GiftCodeResponse) response;
                            // The gift code is copied before the toast tells the user it is on the
                            // clipboard.
                            ClipboardHelper.copyToClipboard(mActivity, giftCodeResponse.getGiftCode());
                            ToastUtil.showToast(mActivity, ResourceUtil.getString(mActivity, "com_dorvolin_toast_gift_code"));
                        }
                    });
                }
            });
        }
    }
}
