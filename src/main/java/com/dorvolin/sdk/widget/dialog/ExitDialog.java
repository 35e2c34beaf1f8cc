/*
 * Confirms quitting the game. Cancel only closes the dialog; confirm stops the anti-addiction
 * service, tells the SDK facade the game is exiting, and finishes all activities. It uses a
 * dim-enabled style and a fixed 335×258 dp window.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dorvolin.sdk.module.facade.SdkFacade;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.sdk.util.ActivityNavUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;

/**
 * 退出游戏对话框
 */
public class ExitDialog extends BaseDialog {
    private Button cancelButton;
    private Button confirmButton;

    public ExitDialog(Activity activity) {
        // Uses the two-argument base constructor to swap the default style for the dim-enabled
        // one.
        super(activity, ResourceUtil.getStyleId(activity, "com_dorvolin_dim_enable_dialog_style"));
    }

    @Override
    protected void initViews() {
        View contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "com_dorvolin_dialog_exit"), null);
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.dpToPx(mActivity, 335);
        lp.height = ScreenUtil.dpToPx(mActivity, 258);
        getWindow().setAttributes(lp);
        // setDimAmount has a visible effect only when the window dims behind it; 0.5 is halfway
        // between no dimming and fully black.
        getWindow().setDimAmount(0.5f);
        cancelButton = (Button) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_cancel"));
        confirmButton = (Button) contentView.findViewById(ResourceUtil.getViewId(mActivity, "btn_confirm"));
    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The service is stopped before the exit callback and before the activities are
                // finished.
                Intent intent = new Intent(mActivity, AntiAddictionService.class);
                mActivity.stopService(intent);

                SdkFacade.getInstance().onExit();
                ActivityNavUtil.finishAllActivities(mActivity);
            }
        });
    }
}
