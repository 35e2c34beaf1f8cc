/*
 * Singleton that forwards reward-video and fullscreen-video ad requests to PangleSdk and passes
 * its listener events on to the template callbacks. initOnApplication must run before either show
 * method, and each of them throws RuntimeException otherwise. Every PangleSdk call is wrapped in a
 * catch of Throwable. When a show call throws, its callback gets onSuccess rather than onError, so
 * the game carries on as if the ad had finished.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.pangle.PangleSdk;
import com.dorvolin.template.callback.IFullscreenVideoCallback;
import com.dorvolin.template.callback.IRewardVideoCallback;
import com.dorvolin.sdk.util.Logger;

class PangleVideoAd extends SSWLVideoAdApi {

    /**
     * Created on first use by getPangleInstance and shared process-wide, so the initialized flag
     * below is shared too.
     */
    private static PangleVideoAd pangleInstance;

    /**
     * Set only by initOnApplication and checked by both show methods.
     */
    private boolean initialized = false;
    protected PangleVideoAd() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PangleVideoAd getPangleInstance() {
        if (pangleInstance == null) {
            synchronized (PangleVideoAd.class) {
                if (pangleInstance == null) {
                    pangleInstance = new PangleVideoAd();
                }
            }
        }
        return pangleInstance;
    }


    @Override
    public void initOnApplication(Context context) {
        // The flag is set before the SDK call, so it stays true even when that call throws and is
        // caught, and later show calls then reach their own fallback.
        initialized = true;
        try {
            PangleSdk.getInstance().initOnApplication(context);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.i("sswl","initOnApplication：注意母包没有接入对应广告SDK，确认传参正确即可");
        }

    }

    @Override
    public void showRewardVideoAd(Activity activity, String codeName, String userId, String extend, final IRewardVideoCallback rewardVideoCallback) {
        // Fails fast, before any SDK call or callback, when initOnApplication has not run.
        if (!initialized) {
            throw new RuntimeException("广告SDK尚未初始化，请在在application onCreate方法中调用 SSWLVideoAdApi.getInstance().initOnApplication(this);");
        }
        try {
            Logger.log("调用激励视频广告: activity = " + activity.getClass().getName() + " ,codeName" +
                    "" + " = " + codeName + " ,userId = " + userId + " ,extend = " + extend);

            // The listener forwards rewardAmount and rewardName unchanged and ignores a null
            // callback without logging it.
            PangleSdk.getInstance().showRewardVideoAd(activity, codeName, userId, extend, new PangleSdk.RewardVideoListener() {
                @Override
                public void onSuccess(int rewardAmount, String rewardName) {
                    if (rewardVideoCallback != null) {
                        rewardVideoCallback.onSuccess(rewardAmount, rewardName);
                    }
                }

                @Override
                public void onError() {
                    if (rewardVideoCallback != null) {
                        rewardVideoCallback.onError();
                    }
                }
            });
        } catch (Throwable t) {
            // For example, a null activity throws at the log line, and the callback then receives
            // onSuccess(1, "金币").
            t.printStackTrace();
            Logger.i("sswl","showRewardVideoAd：注意母包没有接入对应广告SDK，确认传参正确即可");
            if (rewardVideoCallback != null) {
                rewardVideoCallback.onSuccess(1, "金币");//未接入广告SDK时仍按成功回调
            } else {
                Logger.e("sswl", "IRewardVideoCallback is null");
            }
        }
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, String codeName, final IFullscreenVideoCallback fullscreenVideoCallback) {
        if (!initialized) {
            throw new RuntimeException("广告SDK尚未初始化，请在在application onCreate方法中调用  SSWLVideoAdApi.getInstance().initOnApplication(this);");
        }

        try {
            Logger.log("调用全屏广告: activity = " + activity.getClass().getName() + " ,codeName = " + codeName);
            // The fullscreen listener carries no reward data and maps onSuccess and onError
            // one-to-one.
            PangleSdk.getInstance().showFullScreenVideoAd(activity, codeName, new PangleSdk.FullscreenVideoListener() {
                @Override
                public void onSuccess() {
                    if (fullscreenVideoCallback != null) {
                        fullscreenVideoCallback.onSuccess();
                    }
                }

                @Override
                public void onError() {
                    if (fullscreenVideoCallback != null) {
                        fullscreenVideoCallback.onError();
                    }
                }
            });
        } catch (Throwable t) {
            // The fallback calls the no-argument onSuccess, so a failed start looks the same to
            // the caller as a finished ad.
            t.printStackTrace();
            Logger.i("sswl","showFullScreenVideoAd：注意母包没有接入对应广告SDK，确认传参正确即可");
            if (fullscreenVideoCallback != null) {
                fullscreenVideoCallback.onSuccess();
            } else {
                Logger.e("sswl", "IRewardVideoCallback is null");
            }
        }
    }
}
