/*
 * Static UC settings with no defaults, so every field reads null until assigned.
 */
package com.dorvolin.sdk.platform;

/**
 * UC汇川配置（ConfigLoader 写入，UcSdk.init 读取）
 */
public class UcConfig {
    public static String appId;
    public static String appName;
    public static String channelId;
}
