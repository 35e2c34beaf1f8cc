/*
 * Shows a trial-play notice inside CertificationActivity with two buttons. initData reads the play
 * time and message from the host activity. If the activity has no message, it falls back to a
 * stored preference or resource string with the play-time placeholder filled in. initViews then
 * renders that text as HTML and labels the first button. A play time of 0 means trial mode: the
 * first button logs out and marks the activity finished before closing it. Otherwise the first
 * button only closes the activity, and the verify button asks the activity to show the
 * certification fragment.
 */
package com.dorvolin.sdk.module.antiaddction.fragment;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.api.SdkEntry;
import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.sdk.util.ResourceUtil;

public class GameExperienceFragment extends BaseFragment {
    private TextView contentView;
    private Button experienceButton;
    private Button verifyButton;

    /**
     * HTML text built in initData and rendered in initViews, so initData must have run before the
     * views are filled.
     */
    private String experienceContent;
    private boolean isTrialMode;
    /**
     * Host activity cast in initData; this fragment can only be attached to a
     * CertificationActivity.
     */
    private CertificationActivity certificationActivity;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "com_dorvolin_fragment_game_experience");
    }

    @Override
    protected void initViews() {
        contentView = findView("tv_content");
        experienceButton = findView("btn_experience");
        verifyButton = findView("btn_verify");
        // The flags overload of Html.fromHtml exists from API 24 (N), so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setText(Html.fromHtml(experienceContent, Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentView.setText(Html.fromHtml(experienceContent));
        }
        // Label choice: trial mode shows switch account; otherwise a logged-out user sees ignore
        // and a logged-in user sees experience game.
        if (isTrialMode) {
            experienceButton.setText(ResourceUtil.getString(mContext, "com_dorvolin_btn_switch_account"));
        } else {
            if (!certificationActivity.isLogin()) {
                experienceButton.setText(ResourceUtil.getString(mContext, "com_dorvolin_ignore"));
            } else {
                experienceButton.setText(ResourceUtil.getString(mContext, "com_dorvolin_experience_game"));
            }
        }
    }

    @Override
    protected void initData() {
        certificationActivity = (CertificationActivity) getActivity();
        int playTime = certificationActivity.getPlayTime();
        // Trial mode is exactly a play time of 0; any other value, including negative ones, counts
        // as non-trial.
        isTrialMode = playTime == 0;
        String activityMsg = certificationActivity.getGameExperienceMsg();
        // A message from the activity is used as-is with no placeholder substitution. The fallback
        // replaces "{$play_time}" with the number, so a play time of 45 turns the token into "45".
        if (!TextUtils.isEmpty(activityMsg)) {
            experienceContent = activityMsg;
        } else {
            experienceContent = PrefsUtil.getSswlPrefs(mContext)
                    .getString("game_experience_msg",
                            ResourceUtil.getString(mContext, "com_dorvolin_experience_game_msg"));
            if (!TextUtils.isEmpty(experienceContent)) {
                experienceContent = experienceContent.replace("{$play_time}", String.valueOf(playTime));
            }
        }

    }

    @Override
    protected void initListeners() {
        experienceButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "游戏试玩提示";
    }


    @Override
    public void onClick(View view) {
        if (view == experienceButton) {
            // In trial mode the account is logged out and the activity is flagged finished before
            // it closes; outside trial mode it just closes.
            if (isTrialMode) {
                SdkEntry.getInstance().logout(getActivity());
                certificationActivity.setFinished(true);
            }
            certificationActivity.finish();
        } else if (view == verifyButton) {
            // Passes the trial flag so the certification screen knows whether it was reached from
            // trial mode.
            certificationActivity.showCertificationFragment(isTrialMode);
        }
    }

    public interface ExperienceCallback {

        void onExperienceGame();

        void onVerify();

        void switchAccount();
    }
}
