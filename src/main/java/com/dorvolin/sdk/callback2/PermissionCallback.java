package com.dorvolin.sdk.callback2;

/**
 * 权限申请回调接口
 */
public interface PermissionCallback {
    /**
     * 权限被授予
     */
    void onPermissionsGranted(String[] permissions, int[] grantResults);
    
    /**
     * 权限被拒绝
     */
    void onPermissionsDenied(String[] permissions, int[] grantResults);
    
    /**
     * 引导用户前往设置页授权
     */
    void onSettingsRequested();
}
