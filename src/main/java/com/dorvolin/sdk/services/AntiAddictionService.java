/*
 * Tracks per-user daily play minutes and shows an anti-addiction dialog. onHandleIntent reads the
 * limit and the uid, then calls checkPlayTime. checkPlayTime loads the stored minutes, resetting
 * them when the saved timestamp falls on another calendar day. It takes the remaining time as the
 * smaller of limit minus played and the minutes until 22:00, then schedules dialogs on a
 * main-looper Handler. The worker thread then sleeps in chunks of up to 5 minutes, adding and
 * saving the minutes after each chunk until the limit is reached. A save_play_time intent and
 * onDestroy both store the time since the last checkpoint, and dialogs attach to ActivityTracker's
 * current activity.
 */
package com.dorvolin.sdk.services;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.dorvolin.sdk.lifecycle.ActivityTracker;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.PrefsUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 负责保存游戏游玩时间、弹出防沉迷窗口。
 */
@Deprecated
public class AntiAddictionService extends IntentService {

    /**
     * Intent extra and stored-value keys; the limit and already-played values are in minutes.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_SAVE_PLAY_TIME = "save_play_time";
    public static final String KEY_LIMIT_TOTAL_PLAY_TIME = "limit_total_play_time";
    public static final String KEY_ALREADY_PLAY_TIME = "already_play_time";
    public static final String KEY_LEFT_PLAY_TIME = "left_play_time";
    private String userId;
    private int limitTotalPlayTime;

    /**
     * A weak reference, so the service does not keep the dialog, and through it the activity,
     * alive.
     */
    private WeakReference<Dialog> dialogRef;
    private boolean savePlayTimeRequested = false;
    private int alreadyPlayTime = 0;//记录一个游戏已玩时间
    /**
     * Marks the start of the current sleep chunk; savePlayTime counts rounded minutes since this
     * moment. A value of 0 means no chunk has started yet.
     */
    private Long tempStartTime = 0L;

    /**
     * Bound to the main looper, so scheduled reminders run on the UI thread no matter which thread
     * posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private float leftMinutes;
    private boolean untilCurfew = false;
    /**
     * Set only on the under-limit path of checkPlayTime, which is also the only path that
     * schedules saveAndRemind; saveAndRemind unboxes it.
     */
    private Long sessionStartTime;
    private float elapsedMinutes = 0;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            saveAndRemind();
        }
    };

    public AntiAddictionService() {
        super("PlayTimeService");
    }

    /**
     * A save request is handled right away on the calling thread and is never queued. Every other
     * intent goes to super, which queues it for onHandleIntent.
     */
    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        savePlayTimeRequested = intent.getBooleanExtra(KEY_SAVE_PLAY_TIME, false);
        if (savePlayTimeRequested) {
            savePlayTime("");
        } else {
            super.onStart(intent, startId);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.info("playTime", "PlayTimeService onHandleIntent");
        // With the default limit of 0, checkPlayTime only stores the limit, and the loop below
        // never runs.
        limitTotalPlayTime = intent.getIntExtra(KEY_LIMIT_TOTAL_PLAY_TIME, 0);
        userId = intent.getStringExtra(KEY_UID);
        if (checkPlayTime()) {
            // Example: with a limit of 12 and 0 already played, it sleeps 5, 5 and 2 minutes and
            // saves 5, 10 and 12.
            while (alreadyPlayTime < limitTotalPlayTime) {
                try {
                    int sleepTime = limitTotalPlayTime - alreadyPlayTime;//预计睡眠时间
                    int realSleepTime = Math.min(sleepTime, 5);

                    //每隔5分钟存一次数据
                    tempStartTime = System.currentTimeMillis();
                    Logger.info("playTime", "睡眠 = " + realSleepTime);
                    Thread.sleep(realSleepTime * 60 * 1000);

                    alreadyPlayTime += realSleepTime;
                    // Moves the checkpoint to the end of the finished chunk, so savePlayTime
                    // counts only minutes not yet added to alreadyPlayTime.
                    tempStartTime += realSleepTime * 60 * 1000;
                    Logger.info("playTime", "mAlreadyPlayTime = " + alreadyPlayTime);
                    PrefsUtil.savePlayDuration(getApplicationContext(), userId, alreadyPlayTime);
                    PrefsUtil.savePlayDurationSavedTime(this, userId, System.currentTimeMillis());
                } catch (Throwable e) {

                }
            }
        }

    }

    /**
     * Always returns true. The limit is saved before any check, so even a limit of 0 is stored.
     */
    private boolean checkPlayTime() {
        PrefsUtil.saveTotalLimitPlayDuration(this, userId, limitTotalPlayTime);
        if (limitTotalPlayTime > 0) {
            alreadyPlayTime = PrefsUtil.getPlayDuration(this, userId);
            Long timeSaved = PrefsUtil.getPlayDurationSavedTime(this, userId);
            if (timeSaved > 0) {
                Date prefTime = new Date(timeSaved);
                Date nowTime = new Date();
                // The deprecated Date getters compare local year, month and day of month; a change
                // in any of them resets the count to 0.
                if (nowTime.getYear() - prefTime.getYear() == 0) {
                    // 同一年
                    if (nowTime.getMonth() - prefTime.getMonth() == 0) {
                        if (nowTime.getDate() - prefTime.getDate() == 0) {
                            //同一天
                            Logger.info("playTime", "未跨日，不做处理");
                        } else {
                            //不同天，重置累积游戏时间:0
                            alreadyPlayTime = resetPlayTime();
                        }
                    } else {
                        //不同一个月，重置累积游戏时间:0
                        alreadyPlayTime = resetPlayTime();
                    }
                } else {
                    // 不同一年，重置累积游戏时间:0
                    alreadyPlayTime = resetPlayTime();
                }
            }
            Logger.info("playTime", "limitTotalPlayDuration = " + limitTotalPlayTime + " , localPlayDuration = " + alreadyPlayTime + " , leftTime = " + leftMinutes);
            // 累积游戏时间超出限制，进入防沉迷窗口
            if (alreadyPlayTime >= limitTotalPlayTime) {
                showDialogWithRetry(userId, false, 0);
            } else {
                // 累积游戏时间未超出限制
                Date now = new Date();
                // 22:00 today. After 22:00 the difference is negative, so leftMinutes is at most 0
                // and the dialog shows at once.
                Date dateLimit = new Date(now.getYear(), now.getMonth(), now.getDate(), 22, 0, 0);
                //距离22点或者离结束游戏的剩余时间
                float minutesUntilCurfew = ((float) (dateLimit.getTime() - now.getTime())) / (1000f * 60f);
                int limitedMinutes = limitTotalPlayTime - alreadyPlayTime;
                // Example: at 21:00 with a limit of 120 and 30 played, 60 minutes to curfew is
                // less than 90, so untilCurfew becomes true and leftMinutes becomes 60.
                if (minutesUntilCurfew < limitedMinutes) {
                    untilCurfew = true;
                    leftMinutes = minutesUntilCurfew;
                } else {
                    untilCurfew = false;
                    leftMinutes = limitedMinutes;
                }

                // 记录此次开始游戏时间
                sessionStartTime = System.currentTimeMillis();

                //剩余时间不大于0，直接显示防沉迷窗口
                if (leftMinutes <= 0) {
                    showDialogWithRetry(userId, untilCurfew, leftMinutes);
                } else if (leftMinutes <= 30) {
                    //剩余时间小于30分钟
                    showDialogWithRetry(userId, untilCurfew, leftMinutes);
                    // With 30 minutes or less left, the dialog shows now and again when the time
                    // runs out.
                    mHandler.postDelayed(mRunnable, (long) (leftMinutes * 60f * 1000));
                } else {
                    //剩余时间大于30分钟
                    mHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    saveAndRemind();
                                    // Example: with leftMinutes at 90, the first reminder fires
                                    // after 60 minutes and shows 30 left; this post fires a second
                                    // one 30 minutes later, at the end.
                                    mHandler.postDelayed(mRunnable, 30 * 60 * 1000);
                                }
                            },
                            (long) ((leftMinutes - 30f) * 60f * 1000));
                }
            }

        }
        return true;
    }

    /**
     * 跨天重置游戏时长
     */
    private int resetPlayTime() {
        // Saves the zero together with the current time, so later checks on the same day no longer
        // reset.
        int alreadyPlayTime = 0;
        PrefsUtil.savePlayDuration(this, userId, alreadyPlayTime);
        PrefsUtil.savePlayDurationSavedTime(this, userId, System.currentTimeMillis());
        return alreadyPlayTime;
    }

    private void saveAndRemind() {
        savePlayTime("");
        long endTime = System.currentTimeMillis();
        // The result is rounded to whole minutes. For example, 59.6 minutes since the session
        // start counts as 60.
        elapsedMinutes = Math.round((endTime - sessionStartTime) / (1000 * 60.0));

        // 延迟1秒后用剩余时间显示防沉迷窗口
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialogWithRetry(userId, untilCurfew, leftMinutes - elapsedMinutes);
            }
        }, 1000);
    }

    /**
     * Shared across calls and reset to 0 only after the fifth failed attempt.
     */
    int retryCount = 0;

    /**
     * With no usable activity, it sleeps 300 ms on the calling thread and retries, giving up after
     * 5 failed checks, about 1.5 s.
     */
    private void showDialogWithRetry(final String userId, final boolean untilCurfew, final float leftMinutes) {
        Logger.info("playTime", "showAntiAddictionDialog...");
        final Activity curActivity = ActivityTracker.getCurrentActivity();
        if (null == curActivity || curActivity.isFinishing()) {
            Logger.error("playTime", "curActivity == null || curActivity.isFinishing()");
            try {
                Thread.sleep(300); // 等待300ms
                retryCount++;
                if (retryCount == 5) { // 重试5次
                    retryCount = 0;
                    return; //放弃
                }
                // 递归
                showDialogWithRetry(userId, untilCurfew, leftMinutes);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            showDialogOnMainThread(curActivity, userId, untilCurfew, leftMinutes);
        }
    }

    /**
     * Dialogs must be created on the UI thread, and the first dialog comes from checkPlayTime on
     * the IntentService worker thread.
     */
    private void showDialogOnMainThread(final Activity activity, final String userId, final boolean untilCurfew, final float leftMinutes) {
        // 如果当前线程不是主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            //将线程切换到主线程去执行createDialog Runnable实例
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    createDialog(activity, userId, untilCurfew, leftMinutes);
                }
            });
        } else {
            createDialog(activity, userId, untilCurfew, leftMinutes);
        }
    }

    private void createDialog(Activity activity, String userId, boolean untilCurfew, float leftMinutes) {
        Logger.info("playTime", "创建dialog...");
        // Dismisses a dialog that is still showing, so at most one tracked dialog is on screen.
        if ((dialogRef != null) && (dialogRef.get() != null) && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
            dialogRef.clear();
        }
        com.dorvolin.sdk.widget.dialog.AntiAddictionDialog dialog = new com.dorvolin.sdk.widget.dialog.AntiAddictionDialog(activity, userId, untilCurfew, leftMinutes);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface v) {
                if ((dialogRef != null) && (dialogRef.get() != null)) {
                    dialogRef.clear();
                    dialogRef = null;
                }
            }
        });
        dialogRef = new WeakReference<Dialog>(dialog);
    }

    private void savePlayTime(String flag) {
        if (tempStartTime > 0) {
            // Example: with 5 minutes played and 7.6 minutes since the checkpoint, the rounded
            // value is 8 and 13 is saved.
            int tempSavePlayTime = Math.round((System.currentTimeMillis() - tempStartTime) / (1000 * 60f));
            Logger.info("playTime", "PlayTimeService " + flag + " tempSavePlayTime：已玩" + (alreadyPlayTime + tempSavePlayTime) + "分钟");
            if (alreadyPlayTime + tempSavePlayTime >= 0) {
                PrefsUtil.savePlayDuration(getApplicationContext(), userId,  alreadyPlayTime + tempSavePlayTime);
                PrefsUtil.savePlayDurationSavedTime(this, userId, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onDestroy() {
        // IntentService destroys itself after onHandleIntent returns, so the time since the last
        // chunk is saved at that point.
        savePlayTime("onDestroy");
        super.onDestroy();
    }
}
