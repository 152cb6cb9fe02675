package com.kwai.monitor.log;

/**
 * Stand-in (stubs/) for Kuaishou's monitor SDK: the members this project calls, no real ad reporting behind them.
 */
public final class TurboAgent {
    public static void init(TurboConfig config) {
    }

    public static void onRegister() {
    }

    public static void onGameCreateRole(String roleId) {
    }

    public static void onGameUpgradeRole(int level) {
    }

    public static void onPay(double amount) {
    }
}
