// Stand-in for the maker's live-room module (not served): the enter/quit room listener.
package com.dorvolin.live.entrance;

/**
 * 进入/退出直播间的结果回调
 */
public interface OnEnterLiveRoomListener {
    void onEnterSuccess();

    void onEnterFail(int code, String error);

    /**
     * @param finished true：直播结束；false：观众主动退出
     */
    void onQuitSuccess(boolean finished);

    void onRefreshPlay();
}
