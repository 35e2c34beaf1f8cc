/*
 * Gathers device facts for crash logs: the product name is read straight from Build, while the OS
 * version, hardware and model come from ChannelInitializer.
 */
package com.dorvolin.sdk.util;

import android.os.Build;

/**
 * Device facts written into crash logs.
 */
public class DeviceInfo {

    public static String getVersionName() {
        return ChannelInitializer.getOsVersion();
    }

    public static String getCpuInfo() {
        return ChannelInitializer.getHardware();
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return ChannelInitializer.getModel();
    }
}
