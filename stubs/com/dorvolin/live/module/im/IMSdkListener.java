// Stand-in for the maker's live-room module (not served): its IM event listener.
package com.dorvolin.live.module.im;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.util.List;

/**
 * IM 事件回调
 */
public interface IMSdkListener {
    void kickedAllDevices();

    void loginSuccess();

    void loginFail(int code, String msg);

    void logoutSuccess();

    void logoutFail(int code, String msg);

    void loginError(String msg);

    void sendMessageFail(int code, String msg);

    void onGroupMemberEnter(String groupId, List<V2TIMGroupMemberInfo> list);

    void onGroupMemberInvited(String groupId, V2TIMGroupMemberInfo member);

    void onGroupMemberKicked(String groupId, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> list);

    void onGroupMemberLeave(String groupId);

    void sendMessageSuccess();

    void sendMessageStart();

    void kickedOffLine(String groupId, V2TIMGroupMemberInfo member);

    void userSigExpired(String groupId);

    void receiveTxtMsg(String groupId, V2TIMUserInfo sender, String text);

    void receiveCustomMsg(String groupId, V2TIMUserInfo sender, byte[] data);

    void onGroupTextAppend(String groupId, String msgId, V2TIMGroupMemberInfo sender, String text);

    void onGroupCustomAppend(String groupId, String msgId, V2TIMGroupMemberInfo sender, byte[] data);
}
