/*
 * Countdown callbacks for start, finish, and ticks carrying milliseconds remaining.
 */
package com.dorvolin.sdk.callback2;

/**
 * 计时监听器，包含开始、结束与每次计时回调
 */
public interface TimerListener {
    void onStart();
    void onFinish();
    void onTick(long millisUntilFinished);
}
