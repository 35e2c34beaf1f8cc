/*
 * Shows a reminder that cannot be cancelled, about one user's accumulated play time against a
 * stored limit. On confirm it either only closes or also logs the user out. Both durations are
 * read from preferences once in the constructor, so the message chosen in initViews and the
 * decision in the confirm handler use the same snapshot. Before showing, it empties the fragment
 * back stack of a PageContainerActivity host.
 */
package com.dorvolin.template.antiaddiction;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ScreenUtil;
import com.dorvolin.sdk.widget.dialog.BaseDialog;
import com.dorvolin.template.SSWLSdkApi;

public class AntiAddictionDialog extends BaseDialog {

    /**
     * Only its sign is used: zero or below sends confirm down the logout path even while play time
     * is under the limit.
     */
    private float exitAllowance; //剩余可退出时长
    private int totalPlayTime;
    private int totalLimitTime;
    /**
     * Taken from needLimit; when true the fixed remind1 text is shown on either side of the limit.
     */
    private boolean isFinalRemind;

    /**
     * The durations are not refreshed after construction.
     */
    public AntiAddictionDialog(Activity activity, String uid, boolean needLimit, float exitAllowance) {
        super(activity);
        totalPlayTime = PrefsUtil.getPlayDuration(getContext(), uid);
        totalLimitTime = PrefsUtil.getTotalLimitPlayDuration(getContext(), uid);
        this.exitAllowance = exitAllowance;
        isFinalRemind = needLimit;
    }

    @Override
    protected void initViews() {
        Log.i("playTime",  "AntiAddictionDialog show... ,mTotalPlayTime = "+ totalPlayTime +" , mTotalLimitTime = "+ totalLimitTime);
        View mContentView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "com_dorvolin_dialog_anti_addiction"), null);
        getWindow().setContentView(mContentView);
        TextView mContentTv = mContentView.findViewById(ResourceUtil.getViewId(getContext(), "tv_remind"));
        String str;
        if (totalPlayTime < totalLimitTime) {
            if (isFinalRemind) {
                str = ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_remind1");
                mContentTv.setTextSize(17);
                mContentTv.setLineSpacing(ScreenUtil.dpToPx(getContext(), 5), 1);
            } else {
                // Formats time played and time left, e.g. played 60 with limit 90 gives 60 and 30.
                str = String.format(ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_pre_remind"), totalPlayTime, totalLimitTime - totalPlayTime);
            }
        } else {
            if (isFinalRemind) {
                str = ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_remind1");
                mContentTv.setTextSize(17);
                mContentTv.setLineSpacing(ScreenUtil.dpToPx(getContext(), 5), 1);
            } else {
                // At or past the limit only time played is formatted, e.g. 95 against a limit of
                // 90 shows just 95.
                str = String.format(ResourceUtil.getString(getContext(), "com_dorvolin_anti_addiction_remind"), totalPlayTime );
            }
        }
        mContentTv.setText(str);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtil.dpToPx(getContext(), 300);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // Back presses and outside taps cannot close it.
        setCancelable(false);
    }

    @Override
    public void show() {
        if (mActivity != null && mActivity instanceof PageContainerActivity) {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            int backStackEntryCount = fm.getBackStackEntryCount();
            // The count is read once before the loop, and each call queues one pop, so a stack of
            // three entries gets three calls.
            for (int i = 0; i < backStackEntryCount; i++) {
                fm.popBackStack();
            }
        }
        super.show();
    }

    @Override
    protected void initListeners() {
        findViewById(ResourceUtil.getViewId(getContext(), "btn_confirm_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // It only dismisses when play time is under the limit and some allowance remains;
                // 30 of 90 with allowance 0 still logs out.
                if (totalPlayTime < totalLimitTime && !(exitAllowance <= 0)) {
                    Log.i("playTime",  "没到限制时长");
                    dismiss();
                } else {
                    Log.i("playTime",  "到了限制时长");
                    dismiss();
                    // Logout follows dismiss, going through the shared SDK instance with the
                    // dialog's mActivity.
                    SSWLSdkApi.getInstance().logout(mActivity);
                }
            }
        });
    }

}
