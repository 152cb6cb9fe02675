package com.bytedance.ads.convert.event;

/**
 * Stand-in (stubs/) for Ocean Engine's conversion SDK: the members this project calls, no real ad reporting behind them.
 */
public final class ConvertReportHelper {
    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel, String currency, boolean success, int amount) {
    }
}
