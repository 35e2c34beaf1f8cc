// Stand-in for the maker's live-room module (not served): its audience entry point.
package com.dorvolin.live.entrance;

import android.app.Activity;
import android.app.Application;
import android.widget.PopupWindow;

import com.dorvolin.live.impl.AudienceManagerImpl;
import com.dorvolin.live.module.im.IMSdkListener;

/**
 * 直播间观众端入口
 */
public abstract class AudienceManager {

    public static AudienceManager getInstance() {
        return AudienceManagerImpl.getInstance();
    }

    public abstract void initOnApplication(Application app, int sdkAppId, IMSdkListener listener);

    public abstract void setRoleInfo(String serverId, String serverName, String roleId, String roleName);

    public abstract void showLivePreNotice(Activity act, String anchorName, String anchorAvatarImg, String airtime,
                                           PopupWindow.OnDismissListener dismissListener);

    public abstract void showLiveNotice(Activity act, int audienceNum, String streamUrl, OnLiveNoticeDismissListener listener);

    public abstract void dismissLiveNotice();

    public abstract void dismissLivePreNotice();

    public abstract void enterLiveRoom(Activity act, String streamUrl, int audienceNum, String userId, String userSig,
                                       String groupId, String notice, OnEnterLiveRoomListener listener);

    public abstract void refreshPlay(String streamUrl, boolean restart);

    public abstract void resumePlay();

    public abstract void pausePlay();
}
