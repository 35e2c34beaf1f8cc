// Stand-in for the maker's live-room module (not served): text pop-ups for the notices, the stand-in player for the stream, no room screen.
package com.dorvolin.live.impl;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvolin.live.entrance.AudienceManager;
import com.dorvolin.live.entrance.OnEnterLiveRoomListener;
import com.dorvolin.live.entrance.OnLiveNoticeDismissListener;
import com.dorvolin.live.module.im.IMSdkListener;
import com.dorvolin.sdk.util.Logger;
import com.tencent.live2.V2TXLivePlayer;

/**
 * 观众端实现：开播提示窗、进入直播间并播放直播流
 */
public class AudienceManagerImpl extends AudienceManager {

    private static final AudienceManagerImpl instance = new AudienceManagerImpl();

    private IMSdkListener imListener;
    private int sdkAppId;
    private String roleInfo;
    private V2TXLivePlayer player;
    private PopupWindow preNotice;
    private PopupWindow notice;

    public static AudienceManagerImpl getInstance() {
        return instance;
    }

    @Override
    public void initOnApplication(Application app, int sdkAppId, IMSdkListener listener) {
        this.sdkAppId = sdkAppId;
        this.imListener = listener;
        Logger.info("live init sdkAppId = " + sdkAppId);
    }

    @Override
    public void setRoleInfo(String serverId, String serverName, String roleId, String roleName) {
        roleInfo = serverId + "/" + serverName + "/" + roleId + "/" + roleName;
    }

    @Override
    public void showLivePreNotice(Activity act, String anchorName, String anchorAvatarImg, String airtime,
                                  PopupWindow.OnDismissListener dismissListener) {
        dismissLivePreNotice();
        if (act == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(act);
        preNotice = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addText(layout, anchorName + " " + airtime, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLivePreNotice();
            }
        });
        preNotice.setOnDismissListener(dismissListener);
        preNotice.showAtLocation(act.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showLiveNotice(Activity act, int audienceNum, String streamUrl, final OnLiveNoticeDismissListener listener) {
        dismissLiveNotice();
        if (act == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(act);
        notice = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addText(layout, "直播中(" + audienceNum + ") 进入直播间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLiveNotice();
                listener.onEnterClick();
            }
        });
        addText(layout, "×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLiveNotice();
                listener.onCloseClick();
            }
        });
        notice.showAtLocation(act.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void addText(LinearLayout layout, String text, View.OnClickListener onClick) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(onClick);
        layout.addView(view);
    }

    @Override
    public void dismissLiveNotice() {
        if (notice != null && notice.isShowing()) {
            notice.dismiss();
        }
    }

    @Override
    public void dismissLivePreNotice() {
        if (preNotice != null && preNotice.isShowing()) {
            preNotice.dismiss();
        }
    }

    @Override
    public void enterLiveRoom(Activity act, String streamUrl, int audienceNum, String userId, String userSig,
                              String groupId, String notice, OnEnterLiveRoomListener listener) {
        Logger.info("enter live room: group = " + groupId + ", user = " + userId + ", role = " + roleInfo);
        if (player == null) {
            player = new V2TXLivePlayer();
        }
        player.startLivePlay(streamUrl);
        listener.onEnterSuccess();
    }

    @Override
    public void refreshPlay(String streamUrl, boolean restart) {
        if (player != null) {
            player.startLivePlay(streamUrl);
        }
    }

    @Override
    public void resumePlay() {
        if (player != null) {
            player.resumeVideo();
        }
    }

    @Override
    public void pausePlay() {
        if (player != null) {
            player.pauseVideo();
        }
    }

    public void destroyAndReleaseRes(boolean finished) {
        dismissLiveNotice();
        dismissLivePreNotice();
        if (player != null) {
            player.stopPlay();
            player = null;
        }
    }
}
