/*
 * Holds the current role in one static field. Whenever a non-null role is set, its server and role
 * ids and names are forwarded to LiveRoomManager; setting null or clearing is not forwarded.
 * getServerId and getRoleId return an empty string when no role is held.
 */
package com.dorvolin.sdk.util;

import com.dorvolin.sdk.model.RoleInfo;
import com.dorvolin.sdk.platform.LiveRoomManager;

public class RoleHolder {

    private static RoleInfo currentRole;

    public static void setRoleInfo(RoleInfo roleInfo) {
        currentRole = roleInfo;
        if (currentRole != null) {
            // 把角色信息同步一份给直播间的SDK
            LiveRoomManager.getInstance().setRoleInfo(currentRole.getServerId(), currentRole.getServerName(), currentRole.getRoleId(), currentRole.getRoleName());
        }
    }

    public static RoleInfo getRoleInfo() {
        return currentRole;
    }

    public static void clearRoleInfo() {
        currentRole = null;
    }

    public static String getServerId() {
        return currentRole == null ? "" : currentRole.getServerId();
    }

    public static String getRoleId() {
        return currentRole == null ? "" : currentRole.getRoleId();
    }
}
