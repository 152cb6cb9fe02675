package com.baidu.mobads.action;

import android.content.Context;
import org.json.JSONObject;

/**
 * Stand-in (stubs/) for Baidu's conversion SDK: the members this project calls, no real ad reporting behind them.
 */
public final class BaiduAction {
    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long appId, String appKey) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }
}
