/*
 * Reminds the player of play-time limits, and on confirmation closes itself and the hosting page
 * activity. It also logs the user out once the limit is reached or the rate is not positive. The
 * constructor reads the accumulated and allowed durations for the uid from preferences once, so
 * both the message and the button's decision use that snapshot. initViews picks one of four
 * messages from two facts: whether the limit is reached and whether the user is real-name
 * verified. show() first clears the fragment back stack when hosted in PageContainerActivity.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.api.SdkEntry;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;

/**
 * 防沉迷弹窗
 * 需要在pageActivity下使用dialog
 * 此页面将删除回退栈
 */
public class AntiAddictionDialog extends BaseDialog {
    private TextView remindText;
    private Button confirmButton;
    /**
     * Both durations are read once at construction and are not refreshed if the dialog is shown
     * later.
     */
    private int totalPlayTime;
    private int totalLimitTime;
    /**
     * Only its sign matters: zero or below sends the confirm button down the logout path even when
     * time remains.
     */
    private float playTimeRate;
    private boolean isRealName;


    public AntiAddictionDialog(Activity activity, String uid, boolean isRealName, float playTimeRate) {
        super(activity);
        totalPlayTime = PrefsUtil.getPlayDuration(getContext(), uid);
        totalLimitTime = PrefsUtil.getTotalLimitPlayDuration(getContext(), uid);
        this.playTimeRate = playTimeRate;
        this.isRealName = isRealName;
    }

    @Override
    protected void initViews() {

        Logger.i("playTime", "AntiAddictionDialog show... ,mTotalPlayTime = " + totalPlayTime + " , mTotalLimitTime = " + totalLimitTime);

        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "com_dorvolin_dialog_anti_addication"), null);
        getWindow().setContentView(view);
        remindText = view.findViewById(ResourceUtil.getViewId(getContext(), "tv_remind"));
        confirmButton = view.findViewById(ResourceUtil.getViewId(getContext(), "btn_confirm"));
        String remindStr;
        // Below the limit, unverified users see played and remaining time; for example, 40 played
        // of 90 allowed formats 40 and 50 into the string. Verified users get the same fixed
        // message in both branches, and once the limit is reached only its text size changes.
        if (totalPlayTime < totalLimitTime) {
            if (isRealName) {
                remindStr = ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_remind1");
                remindText.setLineSpacing(ScreenUtil.dpToPx(getContext(), 5), 1);
            } else {
                remindStr = String.format(ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_pre_remind"), totalPlayTime, totalLimitTime - totalPlayTime);
            }
        } else {
            if (isRealName) {
                remindStr = ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_remind1");
                remindText.setTextSize(14);
                remindText.setLineSpacing(ScreenUtil.dpToPx(getContext(), 5), 1);
            } else {
                remindStr = String.format(ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_remind"), totalPlayTime);
            }
        }

        remindText.setText(remindStr);

        // A non-cancelable dialog ignores both the back key and outside touches, so the confirm
        // button is the only way out.
        setCancelable(false);
    }


    @Override
    public void show() {
        if (mActivity != null && mActivity instanceof PageContainerActivity) {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            // The count is taken once; each popBackStack call queues one asynchronous pop, so
            // looping that many times removes every entry present at this moment.
            int backStackEntryCount = fm.getBackStackEntryCount();
            for (int i = 0; i < backStackEntryCount; i++) {
                fm.popBackStack();//逐个弹出回退栈中的所有Fragment
            }
        }
        super.show();
    }


    @Override
    protected void initListeners() {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negated test also treats NaN as a positive rate. Only the case "under the
                // limit and rate above zero" skips the logout.
                if (totalPlayTime < totalLimitTime && !(playTimeRate <= 0)) {
                    Logger.i("playTime", "没到限制时长");
                    dismiss();
                    if (mActivity != null && mActivity instanceof PageContainerActivity) {
                        mActivity.finish();
                    }
                } else {
                    Logger.i("playTime", "到了限制时长");
                    dismiss();
                    if (mActivity != null && mActivity instanceof PageContainerActivity) {
                        mActivity.finish();
                    }
                    // Logout runs after finish() has been requested, using the same activity
                    // reference.
                    SdkEntry.getInstance().logout(mActivity);
                }
            }
        });

    }
}
