package com.dorvolin.template;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.template.callback.IFullscreenVideoCallback;
import com.dorvolin.template.callback.IRewardVideoCallback;

/**
 * Abstract video ad facade; getInstance always returns a PangleVideoAd.
 */
public abstract class SSWLVideoAdApi {
    /**
     * Not volatile, so the double-checked lock does not guarantee safe publication.
     */
    private static SSWLVideoAdApi instance;

    protected SSWLVideoAdApi() {
    }

    public static SSWLVideoAdApi getInstance() {
        if (instance == null) {
            synchronized (SSWLVideoAdApi.class) {
                if (instance == null) {
                    instance = new PangleVideoAd();
                }
            }
        }
        return instance;
    }

    /**
     * 在 Application 中初始化
     *
     * @param context 建议传入安卓应用全局的 {@link android.app.Application} 的 context。
     */

    public abstract void initOnApplication(Context context);

    /**
     * 展示激励视频
     *
     * @param activity         广告展示的Activity
     * @param iRewardVideoCall 激励视频回调
     */
    public abstract void showRewardVideoAd(Activity activity, String codeId, String userId, String extra, IRewardVideoCallback iRewardVideoCall);

    /**
     * 展示插屏视频
     *
     * @param activity             广告展示的Activity
     * @param codeId               插屏视频广告ID
     * @param rewardFullVideoAdCall 回调广告播放状态
     */
    public abstract void showFullScreenVideoAd(Activity activity, String codeId, IFullscreenVideoCallback rewardFullVideoAdCall);

}
