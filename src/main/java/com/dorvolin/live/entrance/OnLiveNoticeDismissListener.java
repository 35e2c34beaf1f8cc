package com.dorvolin.live.entrance;

/**
 * 开播提示窗的点击回调
 */
public interface OnLiveNoticeDismissListener {
    void onCloseClick();

    void onEnterClick();
}
