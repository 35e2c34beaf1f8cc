/*
 * Public static slots holding one SDK listener and one permission callback.
 */
package com.dorvolin.sdk.callback2;

import com.dorvolin.sdk.callback.ExtendedSdkListener;

public class SharedRefs {
    public static ExtendedSdkListener sdkListener;
    public static PermissionCallback permissionCallback;
}
