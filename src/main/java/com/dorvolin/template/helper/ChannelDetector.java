/*
 * Finds the package's channel and asset settings. getChannelInfo loads the SDK config before
 * asking it for the channel and turns null into an empty string. detectChannel parses that string
 * as a number, and getConfigValue trims the asset file read under the given key.
 */
package com.dorvolin.template.helper;

import android.content.Context;

import com.dorvolin.sdk.util.ConfigLoader;
import com.dorvolin.sdk.util.Logger;

/**
 * 读取包体自带的渠道信息：渠道号取SDK配置（sswl_config.json 的 sswl.channelId 等，见 ConfigLoader.getChannel），
 * 其他配置值取 assets 下同名的标记文件（如 lebianYun）。
 */
public class ChannelDetector {

    public static int detectChannel(Context context) {
        String channel = getChannelInfo(context);
        try {
            // Trimming first turns " 12 " into 12; an empty channel fails parsing and ends in the
            // catch.
            return Integer.parseInt(channel.trim());
        } catch (NumberFormatException e) {
            // 包体没有可用的渠道号时按官方渠道处理
            Logger.error("渠道号无效：" + channel + "，按官方渠道处理");
            return 1;
        }
    }

    public static String getChannelInfo(Context context) {
        ConfigLoader.loadConfig(context);
        String channel = ConfigLoader.getChannel(context);
        return channel == null ? "" : channel;
    }

    public static String getConfigValue(Context context, String key) {
        return ConfigLoader.readAssetFile(context, key).trim();
    }
}
