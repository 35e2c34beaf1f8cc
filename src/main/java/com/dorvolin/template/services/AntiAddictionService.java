/*
 * Tracks a user's daily play minutes against a limit and a 22:00 cutoff, storing progress through
 * PrefsUtil and showing AntiAddictionDialog over the resumed activity. A normal start intent is
 * queued to onHandleIntent, which first runs scheduleLimitCheck to load or reset today's total and
 * post warning and limit callbacks on a main-thread handler. It then sleeps on the worker thread
 * in chunks of up to five minutes, saving the total after each. A start intent flagged with
 * SAVE_PLAY_TIME_KEY, and onDestroy, save the minutes of the unfinished chunk instead. The play
 * total and chunk start time are fields shared by the worker thread and the main-thread callbacks.
 */
package com.dorvolin.template.services;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorvolin.sdk.util.PrefsUtil;
import com.dorvolin.template.antiaddiction.AntiAddictionDialog;
import com.dorvolin.template.ActivityLifecycleTracker;
import com.dorvolin.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AntiAddictionService extends IntentService {
	public static final String ALREADY_PLAY_TIME_KEY = "already_play_time";
	public static final String SAVE_PLAY_TIME_KEY = "save_play_time";
	public static final String UID_KEY = "uid";
	public static final String LIMIT_TOTAL_PLAY_TIME_KEY = "limit_total_play_time";
	public static final String LEFT_PLAY_TIME_KEY = "left_play_time";

	private String userId;
	private boolean savePlayTime = false;
	//已玩的时间，分钟数
	private int alreadyPlayTime = 0;
	/**
	 * Daily allowance in minutes, read from the start intent; at 0 or below, scheduleLimitCheck
	 * posts nothing and the counting loop does not run.
	 */
	private int limitTotalPlayTime;
	/**
	 * Wall-clock start of the current sleep chunk in ms; it stays 0 until the first chunk begins,
	 * which keeps saveTempPlayTime from writing.
	 */
	private Long tempSaveStartTime = 0L;
	/**
	 * Bound to the main looper, so timed callbacks and dialogs run there while counting stays on
	 * the worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Long sessionStartTime;
	/**
	 * Minutes left when the check ran: whichever is smaller, the allowance left or the minutes
	 * until 22:00.
	 */
	private float remainingMinutes;
	/**
	 * Held weakly so this reference alone does not keep a dialog, or the activity it was built
	 * with, from being collected.
	 */
	private WeakReference<Dialog> dialogRef;
	private boolean reachedCurfew = false;
	private float elapsedMinutes = 0f;

	public AntiAddictionService() {
		super("PlayTimeService");
	}

	@Override
	public void onStart(@Nullable Intent intent, int startId) {
		// With this flag the intent is handled here and never passed to super, so it is not queued
		// to onHandleIntent and starts no counting.
		savePlayTime = intent.getBooleanExtra(SAVE_PLAY_TIME_KEY, false);
		if (savePlayTime){
			saveTempPlayTime("");
		}
		else {
			super.onStart(intent, startId);
		}
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		Log.i("playTime", "PlayTimeService onHandleIntent");
		limitTotalPlayTime = intent.getIntExtra(LIMIT_TOTAL_PLAY_TIME_KEY, 0);
		userId = intent.getStringExtra(UID_KEY);
		scheduleLimitCheck();
		// Example: a limit of 12 with 0 played sleeps 5, 5 and 2 minutes, saving 5, 10 and 12. An
		// exception from the sleep skips the increment, and the loop starts a fresh chunk.
		while (alreadyPlayTime < limitTotalPlayTime) {
			try {
				int checkIntervalMinutes = 5;
				int sleepTime = Math.min(limitTotalPlayTime - alreadyPlayTime, checkIntervalMinutes);
				// Marks the chunk start so that a save in the middle of a chunk can add the
				// partial minutes.
				tempSaveStartTime = System.currentTimeMillis();
				Log.i("playTime", "睡眠 = " + sleepTime);
				Thread.sleep(sleepTime* 60 * 1000);
				alreadyPlayTime += sleepTime;
				tempSaveStartTime += sleepTime * 60 * 1000;
				Log.i("playTime", "mAlreadyPlayTime = " + alreadyPlayTime);
				/**每次前n分钟都存储在本地*/
				PrefsUtil.savePlayDuration(getApplicationContext(),userId,alreadyPlayTime);
				// The save time lets the next scheduleLimitCheck tell whether the stored total is
				// from today.
				PrefsUtil.savePlayDurationSavedTime(AntiAddictionService.this, userId, System.currentTimeMillis());

			} catch (Throwable throwable) {
			}
		}
	}

	private boolean scheduleLimitCheck() {
		PrefsUtil.saveTotalLimitPlayDuration(this, userId, limitTotalPlayTime);

		if (limitTotalPlayTime > 0) {
			alreadyPlayTime = PrefsUtil.getPlayDuration(this, userId);
			Long saveTime = PrefsUtil.getPlayDurationSavedTime(this, userId);
			// Compares the local year, month and day of the last save with now; any difference
			// clears the stored total, so the allowance starts over each calendar day.
			if (saveTime > 0){
				Date date = new Date(saveTime);
				Date now = new Date();
				int nYear = now.getYear();
				int sYear = date.getYear();
				if (nYear - sYear == 0) {
					int nMonth = now.getMonth();
					int sMonth = date.getMonth();
					if (nMonth - sMonth == 0) {
						int nDate = now.getDate();
						int sDate = date.getDate();
						if (nDate - sDate == 0) {
							//同一天，不做处理
							Logger.i("playTime", "未跨日，不做处理");
						} else {
							alreadyPlayTime = resetPlayTime();
						}
					} else {
						alreadyPlayTime = resetPlayTime();
					}
				} else {
					//年份不同，直接清空
					alreadyPlayTime = resetPlayTime();
				}
			}


			Log.i("playTime", "limitTotalPlayDuration = " + limitTotalPlayTime + " , localPlayDuration = " + alreadyPlayTime + " , leftTime = " + remainingMinutes);
			if (alreadyPlayTime >= limitTotalPlayTime) {
				showAntiAddictionDialog(userId, false, 0f);
			} else {
				Date current = new Date();
				// Minutes until 22:00 today, negative once that time has passed. Example: at 21:00
				// with a limit of 120 and 30 played, the cutoff gives 60 against 90 left, so the
				// cutoff wins with 60.
				float curfewLeftMinutes = (new Date(current.getYear(), current.getMonth(), current.getDate(), 22, 0, 0).getTime() - current.getTime()) / (60f * 1000);
				int leftMinutes = limitTotalPlayTime - alreadyPlayTime;
				if (curfewLeftMinutes < leftMinutes) {
					reachedCurfew = true;
					remainingMinutes = curfewLeftMinutes;
				} else {
					reachedCurfew = false;
					remainingMinutes = leftMinutes;
				}
				sessionStartTime = System.currentTimeMillis();
				//提前半小时
				float warnBeforeMinutes = 30f;
				//弹窗
				if (remainingMinutes <= 0f) {
					showAntiAddictionDialog(userId, reachedCurfew, remainingMinutes);
				} else if (remainingMinutes <= warnBeforeMinutes) {
					//不足半小时
					showAntiAddictionDialog(userId, reachedCurfew, remainingMinutes);
					//在到达限制时间时弹窗通知
					mHandler.postDelayed(mRunnable, (long) (remainingMinutes * 60 * 1000));

				} else {
					// Example: with 90 minutes left this waits 60, shows the warning through
					// onLimitReached, then posts mRunnable 30 minutes later for the final dialog.
					mHandler.postDelayed((new Runnable() {
						@Override
						public void run() {
							onLimitReached();
							mHandler.postDelayed(mRunnable, (long) (warnBeforeMinutes * 60 * 1000));
						}
					}), (long) ((remainingMinutes - warnBeforeMinutes) * 60 * 1000));
				}
			}
		}
		return true;
	}

	/**
	 * Writes a zero total with a fresh save time, and returns 0 for the caller to assign.
	 */
	private int resetPlayTime() {
		PrefsUtil.savePlayDuration(AntiAddictionService.this, userId, 0);
		PrefsUtil.savePlayDurationSavedTime(AntiAddictionService.this, userId, System.currentTimeMillis());
		return 0;
	}

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			onLimitReached();
		}
	};

	/**
	 * Runs on the main thread through mHandler. The dialog gets remainingMinutes minus the whole
	 * minutes since sessionStartTime, for example 90 - 60 = 30 at the warning and 0 at the limit.
	 */
	private void onLimitReached() {

		//存储游玩分钟数
		saveTempPlayTime("");
		elapsedMinutes = Math.round((System.currentTimeMillis() - sessionStartTime) / (60 * 1000D));
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showAntiAddictionDialog(userId, reachedCurfew, remainingMinutes - elapsedMinutes);
			}
		}, 1000l);

	}

	/**
	 * Looks up the activity that ActivityLifecycleTracker last recorded as resumed; if it is gone
	 * or finishing, the calling thread sleeps 300 ms and tries again.
	 */
	private void showAntiAddictionDialog(String userId,boolean reachedNightLimit, float remainingMinutes) {
		Log.i("playTime", "showAntiAddictionDialog...");

		WeakReference<Activity> curActivityRef = ActivityLifecycleTracker.resumedActivityRef;
		if (curActivityRef != null) {
			Activity curActivity = curActivityRef.get();
			if (curActivity == null || curActivity.isFinishing()) {
				Logger.e("playTime", "curActivity == null || curActivity.isFinishing()");
				try {
					Thread.sleep(300);
					retryCount++;
					// Retries stop when retryCount reaches 5; the count carries over between calls
					// and goes back to 0 only here.
					if (retryCount == 5) {
						retryCount = 0;
					} else {
						showAntiAddictionDialog(userId, reachedNightLimit, remainingMinutes);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				showDialogOnMainThread(curActivity, userId, reachedNightLimit, remainingMinutes);
			}

		} else {
			Logger.e("playTime", "curActivityRef == null");
		}
	}

	int retryCount = 0;

	/**
	 * The dialog is built on the UI thread, so calls from the worker loop are posted to the main
	 * looper.
	 */
	private void showDialogOnMainThread(final Activity activity, final String userId, final boolean reachedNightLimit, final float remainingMinutes) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			createDialog(activity, userId, reachedNightLimit, remainingMinutes);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					createDialog(activity, userId, reachedNightLimit, remainingMinutes);
				}
			});
		}
	}

	/**
	 * Dismisses any dialog of this service that is still showing, so the earlier one closes before
	 * the new one appears.
	 */
	private void createDialog(Activity curActivity, final String userId, final boolean reachedNightLimit, final float remainingMinutes) {
		Logger.i("playTime", "创建dialog...");
		if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
			dialogRef.get().dismiss();
			dialogRef.clear();
		}
		AntiAddictionDialog dialog = new AntiAddictionDialog(curActivity, userId ,reachedNightLimit, remainingMinutes);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clears the reference only if it still points to this dialog, so a late dismiss
				// of an older dialog leaves the newer one tracked.
				if (dialogRef != null && dialogRef.get() == dialog) {
					dialogRef.clear();
					dialogRef = null;
				}
			}
		});
		dialogRef = new WeakReference<>(dialog);
	}
	/**
	 * Adds the minutes since the chunk began, rounded to the nearest minute, to the saved total;
	 * for example 2 min 40 s adds 3. The scene text only goes into the log.
	 */
	private void saveTempPlayTime(String scene){
		if (tempSaveStartTime > 0) {
			int unsavedMinutes = Math.round((System.currentTimeMillis() - tempSaveStartTime) / (float) (60 * 1000));
			Log.i("playTime", "PlayTimeService "+scene+" tempSavePlayTime：已玩" + (alreadyPlayTime + unsavedMinutes) + "分钟");
			if (alreadyPlayTime + unsavedMinutes >= 0) {
				PrefsUtil.savePlayDuration(getApplicationContext(), userId, unsavedMinutes + alreadyPlayTime);
				PrefsUtil.savePlayDurationSavedTime(AntiAddictionService.this, userId, System.currentTimeMillis());
			}
		}
	}


	@Override
	public void onDestroy() {
		// Saves the unfinished chunk before the service goes away, because the loop saves only at
		// the end of each chunk.
		saveTempPlayTime("onDestroy");
		super.onDestroy();

	}
}
