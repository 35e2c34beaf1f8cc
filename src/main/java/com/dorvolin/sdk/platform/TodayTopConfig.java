/*
 * Plain static fields shared process-wide; each reads null until something assigns it.
 */
package com.dorvolin.sdk.platform;

/**
 * 今日头条配置（ConfigLoader 写入，TodayTopSdk.init 读取）
 */
public class TodayTopConfig {
    public static String appName;
    public static String channelId;
    public static String appId;
}
