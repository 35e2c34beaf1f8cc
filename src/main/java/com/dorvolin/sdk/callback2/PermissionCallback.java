package com.dorvolin.sdk.callback2;

/**
 * 权限申请回调接口
 */
public interface PermissionCallback {
    /**
     * 权限被授予
     */
    void onPermissionGranted(String[] permissions, int[] grantResults);
    
    /**
     * 权限被拒绝
     */
    void onPermissionDenied(String[] permissions, int[] grantResults);
    
    /**
     * 所有权限处理完成
     */
    void onPermissionsFinished();
}
