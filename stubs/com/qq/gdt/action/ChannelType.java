// Stand-in for Tencent GDT's channel type enum.
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
