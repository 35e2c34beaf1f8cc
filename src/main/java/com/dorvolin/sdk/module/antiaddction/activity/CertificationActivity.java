/*
 * Hosts the real-name certification flow: handleIntent reads the launch flags from the intent and
 * adds either the game-experience fragment or the certification fragment. It runs on create and
 * again from onNewIntent. The certification fragment gets force, recharge and login through its
 * argument bundle, and the getters expose the parsed flags. Back is blocked while certification is
 * forced. When a login flow is destroyed without setFinished(true), onDestroy still reports the
 * login result and shows the float window again.
 */
package com.dorvolin.sdk.module.antiaddction.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorvolin.sdk.callback.VerifyCallback;
import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.callback2.SharedRefs;
import com.dorvolin.sdk.module.login.LoginResultNotifier;
import com.dorvolin.sdk.module.antiaddction.fragment.CertificationFragement;
import com.dorvolin.sdk.module.antiaddction.fragment.GameExperienceFragment;
import com.dorvolin.sdk.thirdparty.AnalyticsUtil;

/**
 * 实名认证容器界面
 */
public class CertificationActivity extends BaseActivity {

    /**
     * Intent extra keys; the first three are also reused as argument keys in the bundle given to
     * the certification fragment.
     */
    public static final String EXTRA_IS_FORCE = "is_force";
    public static final String EXTRA_IS_RECHARGE = "is_recharge";
    public static final String EXTRA_IS_LOGIN = "is_login";
    public static final String EXTRA_IS_SHOW_EXPERIENCE = "is_show_experience";
    public static final String EXTRA_PLAY_TIME = "play_time";
    public static final String EXTRA_GAME_EXPERIENCE_MSG = "game_experience_msg";
    private boolean force;
    private boolean recharge;
    private boolean login;
    private int playTime;
    private String gameExperienceMsg;
    private boolean showExperience;
    /**
     * Set through setFinished; if it is still false when a login flow is destroyed, onDestroy
     * reports the login result itself.
     */
    private boolean finished;

    /**
     * Static, so it outlives any single activity instance and is shared by all of them; it stays
     * set until setListener replaces it.
     */
    private  static VerifyCallback listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    /**
     * If the intent is null the fields keep their earlier values (false, 0 and null on a fresh
     * instance), and the fragment choice below still runs on them.
     */
    private void handleIntent(Intent intent) {
        // 获取参数
        if (intent != null) {
            force = intent.getBooleanExtra(EXTRA_IS_FORCE, false);
            recharge = intent.getBooleanExtra(EXTRA_IS_RECHARGE, false);
            login = intent.getBooleanExtra(EXTRA_IS_LOGIN, false);
            showExperience = intent.getBooleanExtra(EXTRA_IS_SHOW_EXPERIENCE, false);
            // Null when the extra is absent, since no default is supplied.
            gameExperienceMsg = intent.getStringExtra(EXTRA_GAME_EXPERIENCE_MSG);
            playTime = intent.getIntExtra(EXTRA_PLAY_TIME, 0);
        }
        // Experience page first: when logging in it is shown only if certification is not forced,
        // otherwise always; login with force goes straight to the form.
        if (showExperience) {
            if (login) {
                if (!force) {
                    addFragment(new GameExperienceFragment(), "game_experience_tag", true);
                } else {
                    showCertificationFragment(force);
                }
            } else {
                addFragment(new GameExperienceFragment(), "game_experience_tag", true);
            }
        } else {
            showCertificationFragment(force);
        }

    }


    /**
     * The force parameter, not the field, goes into the bundle, so a caller can open the form with
     * a different force than the intent gave; recharge and login come from the fields set by
     * handleIntent.
     */
    public void showCertificationFragment(boolean force) {
        CertificationFragement fragment = new CertificationFragement();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_FORCE, force);
        bundle.putBoolean(EXTRA_IS_RECHARGE, recharge);
        bundle.putBoolean(EXTRA_IS_LOGIN, login);
        fragment.setArguments(bundle);
        addFragment(fragment, "certification_tag", true);
    }

    public boolean isForce() {
        return force;
    }

    public boolean isRecharge() {
        return recharge;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isShowExperience() {
        return showExperience;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getGameExperienceMsg() {
        return gameExperienceMsg;
    }

    @Override
    protected boolean shouldFinishOnBack() {
        // 强制认证时不可返回
        return !force;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public static VerifyCallback getListener() {
        return listener;
    }

    public static void setListener(VerifyCallback listener) {
        CertificationActivity.listener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same label so the analytics pair matches for this page.
        AnalyticsUtil.onPageStart(this,"实名认证");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this,"实名认证");
    }

    @Override
    protected void onDestroy() {
        // Runs only for a login flow left without setFinished(true) and only when an SDK listener
        // exists; the result is reported with null data.
        if (SharedRefs.sdkListener != null && login && !finished) {
            // 登录状态退出实名认证界面
            LoginResultNotifier.getInstance().notifyLoginResult(getApplication(), null, true);
            SharedRefs.sdkListener.onShowFloatWindow();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the running instance parses the new intent and runs the fragment choice
        // again.
        handleIntent(intent);
    }
}
