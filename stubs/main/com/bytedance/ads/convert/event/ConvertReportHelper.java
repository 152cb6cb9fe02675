package com.bytedance.ads.convert.event;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;

/**
 * Stand-in (stubs/) for Ocean Engine's conversion SDK: the members this project calls, no real ad reporting behind them.
 */
public final class ConvertReportHelper {
    public static void onEventRegister(String method, boolean success) {
    }

    /**
     * Reports the purchase event as sent, through the lifecycle callback the SDK was started with.
     */
    public static void onEventPurchase(String type, String name, String id, int count, String channel, String currency, boolean success, int amount) {
        BDConvertConfig config = BDConvert.INSTANCE.config;
        if (config != null && config.lifecycleCallback != null) {
            config.lifecycleCallback.onEventSendSuccess("purchase", id);
        }
    }
}
