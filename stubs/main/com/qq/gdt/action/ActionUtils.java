package com.qq.gdt.action;

/**
 * Stand-in (stubs/) for Tencent's ad action SDK: the members this project calls, no real ad reporting behind them.
 */
public final class ActionUtils {
    /**
     * Empty bodies: nothing is reported, unlike the SDK, which sends each action.
     */
    public static void onRegister(String method, boolean success) {
    }

    public static void onLogin(String method, boolean success) {
    }

    public static void onUpdateLevel(int level) {
    }

    public static void onCreateRole(String roleName) {
    }

    public static void onCheckout(String type, String name, String id, int count, boolean realCurrency, String virtualCurrency, String currency, boolean success) {
    }

    public static void onPurchase(String type, String name, String id, int count, String channel, String currency, int value, boolean success) {
    }
}
