/*
 * Counts down from a duration, passing each tick and the finish to a TimerListener and keeping the
 * last remaining time; the listener's onStart fires in the constructor, before start() is called.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.dorvolin.sdk.callback2.TimerListener;

public class TickCountDownTimer extends CountDownTimer {

	private Context mContext;
	private TimerListener listener;
	private long leftTime;

	public TickCountDownTimer(Context context, long millisInFuture, long countDownInterval, TimerListener listener) {
		super(millisInFuture, countDownInterval);
		this.mContext = context;
		this.listener = listener;
		this.listener.onStart();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		this.leftTime = millisUntilFinished;
		listener.onTick(millisUntilFinished);
	}

	public long getLeftTime() {
		return leftTime;
	}

	@Override
	public void onFinish() {
		listener .onFinish();
	}
}
