package com.qq.gdt.action;

/**
 * Stand-in (stubs/) for Tencent's ad action SDK: the members this project calls, no real ad reporting behind them.
 */
public enum ChannelType {
    CHANNEL_TENCENT
}
