// Stand-in for the Pangle video ad SDK wrapper (com.dorvolin.pangle, an outside ad service).
// It records the calls it gets and shows no ad: every show request reports onError.
package com.dorvolin.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PangleSdk {

    public interface RewardVideoListener {
        void onSuccess(int rewardAmount, String rewardName);

        void onError();
    }

    public interface FullscreenVideoListener {
        void onSuccess();

        void onError();
    }

    private static final String TAG = "PangleSdk";
    private static final PangleSdk INSTANCE = new PangleSdk();

    public static PangleSdk getInstance() {
        return INSTANCE;
    }

    public void initOnApplication(Context context) {
        Log.i(TAG, "initOnApplication");
    }

    public void showRewardVideoAd(Activity activity, String codeId, String userId, String extra, RewardVideoListener listener) {
        Log.i(TAG, "showRewardVideoAd codeId=" + codeId + " userId=" + userId + " extra=" + extra + ": no ad service");
        if (listener != null) {
            listener.onError();
        }
    }

    public void showFullScreenVideoAd(Activity activity, String codeId, FullscreenVideoListener listener) {
        Log.i(TAG, "showFullScreenVideoAd codeId=" + codeId + ": no ad service");
        if (listener != null) {
            listener.onError();
        }
    }
}
