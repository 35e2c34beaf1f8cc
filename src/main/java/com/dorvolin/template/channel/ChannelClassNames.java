/*
 * Maps numeric channel ids to fully qualified class names of channel SDK implementations.
 * getClassName scans every constant in turn and returns the first one whose id matches.
 */
package com.dorvolin.template.channel;

import com.dorvolin.sdk.util.Logger;

/**
 * @describe 获取类名
 */

public enum ChannelClassNames {
    /**
     * Ids run from 0 to 13 with none repeated, so the first match is the only match.
     */
    SDKTEMPLATE(0, "com.dorvolin.templatesdk.SDKTemplate"),
    SSWL(1, "com.dorvolin.channel.SSWLSdk"),
    OPPO(2, "com.dorvolin.channel.OPPOSdk"),
    VIVO(3, "com.dorvolin.channel.VIVOSdk"),
    YYB(4, "com.dorvolin.channel.YYBSdk"),
    /**
     * Ids 5 to 7 name classes in per-channel subpackages, while ids 2 to 4 name classes in the
     * flat channel package.
     */
    YYBNEW(5, "com.dorvolin.channel.yyb.YYBSdk"),
    OPPONEW(6, "com.dorvolin.channel.oppo.OPPOSdk"),
    VIVONEW(7, "com.dorvolin.channel.vivo.VIVOSdk"),
    A8827WAN(8, "com.dorvolin.channel.a8827wan.A8827Wan"),
    CHENGCHENG(9,"com.dorvolin.channel.cc.ChengChengSdk"),
    HUOJIAN(10,"com.dorvolin.channel.hj.HuoJianSdk"),
    DOUYIN(11,"com.dorvolin.channel.dy.DouYinSdk"),
    MINGYOU(12,"com.dorvolin.channel.my.MingYouSdk"),
    LEBIAN(13,"com.dorvolin.channel.lb.LeBianYunSdk");

    private int channelId;
    private String className;

    ChannelClassNames(int channelId, String className) {
        this.channelId = channelId;
        this.className = className;
    }


    /**
     * 获取classname，未找到时返回空字符串
     */
    public static String getClassName(int channelId) {
        // values() gives a fresh array on each call, and the scan covers all 14 constants in the
        // worst case.
        for (ChannelClassNames c : ChannelClassNames.values()) {
            if (c.channelId == channelId) {
                return c.className;
            }
        }
        Logger.e("没找到channelId:" + channelId + "对应的实体类");
        return "";
    }
}
