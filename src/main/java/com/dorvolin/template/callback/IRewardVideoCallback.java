/*
 * Reports a rewarded video's outcome; success carries the reward amount and name.
 */
package com.dorvolin.template.callback;

/**
 * 激励视频回调
 */
public interface IRewardVideoCallback {

    void onSuccess(int rewardAmount, String rewardName);

    void onError();
}
