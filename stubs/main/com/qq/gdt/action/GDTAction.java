package com.qq.gdt.action;

import android.content.Context;

/**
 * Stand-in (stubs/) for Tencent's ad action SDK: the members this project calls, no real ad reporting behind them.
 */
public final class GDTAction {
    /**
     * Empty here, unlike the SDK, which sets up reporting.
     */
    public static void init(Context context, String appId, String appKey, ChannelType channelType, String channelId) {
    }

    public static void start() {
    }

    /**
     * The channel id packed into the app; this stand-in has none.
     */
    public static String getChannelID(Context context) {
        return "";
    }
}
