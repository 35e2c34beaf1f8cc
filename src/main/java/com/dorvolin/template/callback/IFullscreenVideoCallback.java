/*
 * Lets a caller hear whether a fullscreen video succeeded or failed.
 */
package com.dorvolin.template.callback;

/**
 * 全屏视频回调
 */
public interface IFullscreenVideoCallback {

    void onSuccess();

    void onError();
}
