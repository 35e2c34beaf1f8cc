// Stand-in for the maker's live-room module (not served): the live notice's click listener.
package com.dorvolin.live.entrance;

/**
 * 开播提示窗的点击回调
 */
public interface OnLiveNoticeDismissListener {
    void onCloseClick();

    void onEnterClick();
}
