/*
 * Runs the play-time limit checks for a logged-in user. startReport reads two stored switches,
 * waits one second on the main looper, then asks the server for the remaining play time. From that
 * first reply, or from the stored interval if the reply fails, it schedules a repeating timer that
 * asks again every N minutes. Each successful reply goes through handlePlayTimeResult, which
 * updates the countdown widget and shows, once per threshold, either a remind dialog or the
 * certification screen, depending on identity status. The four shown-flags carry over between
 * replies until resetFlags clears them at the next startReport; stopReport cancels the timer.
 */
package com.dorvolin.sdk.module.antiaddction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.sdk.callback2.RequestResultCallback;
import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.module.antiaddction.activity.CertificationActivity;
import com.dorvolin.sdk.module.antiaddction.dialog.AntiAddictionDialog;
import com.dorvolin.sdk.module.antiaddction.playtime.ExperienceCountdown;
import com.dorvolin.sdk.net.RequestExecutor;
import com.dorvolin.sdk.net.ResultCallback;
import com.dorvolin.sdk.request.PlayTimeRequest;
import com.dorvolin.sdk.response.BaseResponse;
import com.dorvolin.sdk.response.RealNameStatusResponse;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionManager {
    /**
     * Written under the class lock in getInstance; volatile lets the unlocked first check see a
     * fully built object.
     */
    private volatile static AntiAddictionManager instance;
    // 时长用完时的提醒弹窗是否已显示
    private boolean zeroRemindShown = false;
    // 时长将尽时的提醒弹窗是否已显示
    private boolean limitRemindShown = false;

    // 上报时长的定时器
    private Timer playTimer;

    //是否显示体验时长
    private boolean showExperienceRemind;
    // 游戏中弹窗引用
    private WeakReference<Dialog> remindDialogRef;

    /**
     * handlePlayTimeResult checks only STATUS_LIMITED and STATUS_BLOCKED, which send the user to
     * certification; any other status value gets the remind dialog.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_WARNING = 1;
    public static final int STATUS_LIMITED = 2;
    public static final int STATUS_BLOCKED = 9;

    private AntiAddictionManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
     */
    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mark whether the certification screen has already been opened for the near-limit case and
     * the zero case, so later timer replies don't open it again before resetFlags.
     */
    private boolean limitForceShown;
    private boolean zeroForceShown;
    /**
     * The age is passed on to every play-time request of this session. The flags are reset first
     * so a new session can show each prompt again. If "is_report" is false, nothing is queried or
     * scheduled.
     */
    public void startReport(final Context context, final int age) {
        resetFlags();
        SharedPreferences reportPreference = PrefsUtil.getSswlPrefs(context);
        showExperienceRemind = reportPreference.getBoolean("show_game_experience_remind", false);
        // 是否开启时长上报
        boolean isReport = reportPreference.getBoolean("is_report", false);
        if (isReport) {
            // 延迟一秒后在主线程查询
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPlayTime(context, age, new RequestResultCallback() {
                        @Override
                        public void onRequestSuccess(BaseResponse baseResponse) {
                            RealNameStatusResponse reportPlayTimeResponse = (RealNameStatusResponse) baseResponse;
                            // 判断是否达到提醒条件
                            handlePlayTimeResult(reportPlayTimeResponse);
                            // 定时上报防沉迷数据
                            scheduleReport(age, reportPlayTimeResponse.getReportOnlineMinute());
                        }

                        // A failed first query still starts the periodic report, at the interval
                        // stored from the app config.
                        @Override
                        public void onRequestError(int code, String msg) {
                            scheduleReport(age, reportPreference.getInt("report_interval", 0));
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Replaces any running timer, so at most one report timer exists. Timer(true) uses a daemon
     * thread. The first run comes after one full interval, then one per interval: reportMinute 5
     * gives 300000 ms for both delay and period.
     */
    private void scheduleReport(final int age, int reportMinute) {
        if (reportMinute > 0) {
            // 取消正在等待的定时任务
            if (playTimer != null) {
                playTimer.cancel();
            }
            playTimer = new Timer(true);
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread uses whatever activity is current; if there is none, or it
                    // is finishing, this tick is skipped and the next tick tries again.
                    Activity context = ActivityTracker.getCurrentActivity();
                    if (context != null && !context.isFinishing()) {
                        queryPlayTime(context, age, new RequestResultCallback() {
                            @Override
                            public void onRequestSuccess(BaseResponse baseResponse) {
                                RealNameStatusResponse reportPlayTimeResponse = (RealNameStatusResponse) baseResponse;
                                handlePlayTimeResult(reportPlayTimeResponse);
                            }

                            // Failed periodic queries are ignored; the next tick retries.
                            @Override
                            public void onRequestError(int code, String msg) {
                            }
                        });
                    }
                }
            }, 1000 * 60 * reportMinute, 1000 * 60 * reportMinute);
        } else {
            Logger.debug("不开启时长上报");
        }
    }

    /**
     * How a reply is handled, for example with messageMinute 5: playTime -1 only hides the
     * countdown. playTime 0 takes the zero branch. playTime 3 takes the near-limit branch, because
     * 3 <= 5. playTime 8 only updates the countdown. In each branch, status 2 or 9 opens
     * certification and any other status shows a dialog, each at most once until the flags are
     * reset.
     */
    private void handlePlayTimeResult(RealNameStatusResponse reportPlayTimeResponse) {
        Activity context = ActivityTracker.getCurrentActivity();
        if (context != null) {
            if (reportPlayTimeResponse.getPlayTime() == -1) {
                ExperienceCountdown.getInstance().hide();
                return;
            }
            ExperienceCountdown.getInstance().show(reportPlayTimeResponse.getPlayTime(), reportPlayTimeResponse.getIdcardStatus());
            // Zero time left: a limited or blocked user gets a forced certification screen; others
            // get a forced remind dialog.
            if (reportPlayTimeResponse.getPlayTime() == 0) {
                if (reportPlayTimeResponse.getIdcardStatus() == STATUS_LIMITED || reportPlayTimeResponse.getIdcardStatus() == STATUS_BLOCKED) {
                    if (!zeroForceShown) {
                        openCertification(context, true, false, showExperienceRemind, reportPlayTimeResponse.getPlayTime(), reportPlayTimeResponse.getMessage());
                        zeroForceShown = true;
                    }
                } else {
                    if (!zeroRemindShown) {
                        showRemindDialog(context, reportPlayTimeResponse.getMessage(), true);
                        zeroRemindShown = true;
                    }
                }
            } else if (reportPlayTimeResponse.getPlayTime() != -1 && reportPlayTimeResponse.getPlayTime() <= reportPlayTimeResponse.getMessageMinute()) {
                if (reportPlayTimeResponse.getIdcardStatus() == STATUS_LIMITED || reportPlayTimeResponse.getIdcardStatus() == STATUS_BLOCKED) {
                    if (!limitForceShown) {
                        openCertification(context, false, false, showExperienceRemind, reportPlayTimeResponse.getPlayTime(), reportPlayTimeResponse.getMessage());
                        limitForceShown = true;
                    }
                } else {
                    if (!limitRemindShown) {
                        showRemindDialog(context, reportPlayTimeResponse.getMessage(), false);
                        limitRemindShown = true;
                    }
                }
            }
        } else {
            // With no current activity the reply is dropped and no flag is set, so a later reply
            // can still show its prompt.
            Logger.e("handleReportPlayTimeResult curActivity = null");
        }
    }

    /**
     * 上报防沉迷
     */
    public void queryPlayTime(Context context, final int age, final RequestResultCallback callback) {
        // Runs silently, with no loading indicator and no error toast. State 1 counts as success
        // and anything else goes to onRequestError with the server's code and message. The
        // callback is called without a null check, so it must be non-null.
        PlayTimeRequest mRequest = new PlayTimeRequest(context, age);

        RequestExecutor mExecutor = new RequestExecutor(context, mRequest, new ResultCallback() {
            @Override
            public void onResponse(String res) {
                RealNameStatusResponse mResponse = new RealNameStatusResponse(res);

                if (1 == mResponse.getState()) {
                    callback.onRequestSuccess(mResponse);
                } else {
                    callback.onRequestError(mResponse.getCode(), mResponse.getMsg());
                }
            }
        });
        mExecutor.setShowLoading(false).setShowErrorToast(false).execute();
    }


    /**
     * Falls back to the current activity when the given one is null or finishing. A dialog that is
     * already showing is dismissed first. An empty message only dismisses the old dialog and shows
     * nothing new.
     */
    public void showRemindDialog(Activity activity, String message, boolean isForce) {
        if (activity == null || activity.isFinishing()) {
            activity = ActivityTracker.getCurrentActivity();
        }
        // 已经有弹窗
        if (remindDialogRef != null && remindDialogRef.get() != null && remindDialogRef.get().isShowing()) {
            remindDialogRef.get().dismiss();
            remindDialogRef.clear();
        }
        if (!TextUtils.isEmpty(message)) {
            AntiAddictionDialog remindDialog = new AntiAddictionDialog(activity, message, isForce);
            remindDialog.show();
            // The identity check matters because the dialog dismissed above may report its
            // dismissal after the new dialog has been stored; without it, that late report would
            // clear the reference to the new dialog.
            remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (remindDialogRef != null && remindDialogRef.get() == dialog) {
                        remindDialogRef.clear();
                        remindDialogRef = null;
                    }
                }
            });
            // Held weakly, so this long-lived singleton does not keep a dialog, and through it an
            // activity, alive.
            remindDialogRef = new WeakReference<Dialog>(remindDialog);
        }
    }

    /**
     * 跳转到实名认证界面
     *
     * @param activity
     * @param isForce
     * @param isLogin
     * @param isShowExperience 是否有游戏体验时长
     * @param remindDialogMsg
     */
    public void openCertification(final Activity activity, boolean isForce, boolean isLogin, boolean isShowExperience, int playTime, String remindDialogMsg) {
        // Does nothing when the activity is null, finishing or destroyed. The play time and
        // message travel as extras; handlePlayTimeResult passes isLogin as false.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // 跳转实名认证页面
            Intent intent = new Intent(activity, CertificationActivity.class);
            intent.putExtra(CertificationActivity.EXTRA_IS_FORCE, isForce);
            intent.putExtra(CertificationActivity.EXTRA_IS_LOGIN, isLogin);
            intent.putExtra(CertificationActivity.EXTRA_IS_SHOW_EXPERIENCE, isShowExperience);
            intent.putExtra(CertificationActivity.EXTRA_PLAY_TIME, playTime);
            intent.putExtra(CertificationActivity.EXTRA_GAME_EXPERIENCE_MSG, remindDialogMsg);
            activity.startActivity(intent);
        }
    }

    /**
     * 保存服务端返回的年龄，供之后的时长上报使用
     */
    public void updateAge(Context context, int age) {
        // Stored under "age". startReport takes the age as a parameter and does not read this key
        // itself.
        PrefsUtil.getSswlPrefs(context).edit().putInt("age", age).apply();
    }

    /**
     * Calling this in the middle of a session lets every prompt show again on the next matching
     * reply.
     */
    public void resetFlags() {
        zeroRemindShown = false;
        limitRemindShown = false;
        limitForceShown = false;
        zeroForceShown = false;
    }

    /**
     * 停止防沉迷时长上报
     */
    public void stopReport() {
        // Only future ticks are cancelled; a query already sent still delivers its reply, and the
        // shown-flags stay as they are until the next startReport.
        if (playTimer != null) {
            Logger.debug("取消游戏时长上报定时器");
            playTimer.cancel();
            playTimer = null;
        }
    }
}
