/*
 * Shows the anti-addiction reminder dialog. initViews inflates the layout by resource name,
 * renders the message as HTML and makes the dialog non-cancelable, and initListeners sends both
 * the confirm button and the close view to onConfirm. onConfirm dismisses the dialog and finishes
 * the host if it is a PageContainerActivity; when forced it also logs out through SdkEntry. show
 * sizes the window to 335 by 280 dp.
 */
package com.dorvolin.sdk.module.antiaddction.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.api.SdkEntry;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.widget.dialog.BaseDialog;

public class AntiAddictionDialog extends BaseDialog {
    private String message;
    /**
     * True when the play-time limit has been reached; decides whether confirming also logs the
     * user out.
     */
    private boolean forced;
    private TextView remindText;
    private Button confirmButton;
    private View closeButton;

    /**
     *
     * @param context 上下文
     * @param message 提示信息
     * @param forced  是否到达限制时长
     */
    public AntiAddictionDialog(Activity context, String message, boolean forced) {
        super(context);
        this.message = message;
        this.forced = forced;
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "com_dorvolin_dialog_anti_addication"), null);
        getWindow().setContentView(view);

        remindText = view.findViewById(ResourceUtil.getViewId(getContext(), "tv_remind"));
        confirmButton = view.findViewById(ResourceUtil.getViewId(getContext(), "btn_confirm"));
        closeButton = view.findViewById(ResourceUtil.getViewId(getContext(), "tv_close"));

        // Html.fromHtml lets the message carry markup such as colour or bold tags.
        remindText.setText(Html.fromHtml(message));
        // Not cancelable, so back and outside touches cannot close it; the only exits are the two
        // views wired to onConfirm.
        setCancelable(false);
    }

    @Override
    protected void initListeners() {
        // The null checks let a layout without one of these views still work.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm();
                }
            });
        }
    }

    private void onConfirm() {
        if (forced) {
            Logger.d("到了限制时长");
            dismiss();
            if (mActivity != null && mActivity instanceof PageContainerActivity) {
                mActivity.finish();
            }
            // Logout comes after the container is finished and runs whatever type the host
            // activity is.
            SdkEntry.getInstance().logout(mActivity);
        } else {
            Logger.d("没到限制时长");
            dismiss();
            if (mActivity != null && mActivity instanceof PageContainerActivity) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The size is set after super.show so the fixed 335 by 280 dp is applied to the window
        // that is now showing.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.dpToPx(mActivity, 335);
        params.height = ScreenUtil.dpToPx(mActivity, 280);
        getWindow().setAttributes(params);
    }
}
