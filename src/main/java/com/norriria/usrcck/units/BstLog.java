package com.norriria.usrcck.units;

import android.util.Log;

/**
 * The channel SDK's log: i, w and d print once enable() has run; e always prints.
 */
public final class BstLog {
    public static final String TAG = "BstLog";
    private static boolean debugMode = false;

    public static void enable() {
        debugMode = true;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debugMode) Log.d(tag, msg, tr);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (debugMode) Log.i(tag, msg, tr);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (debugMode) Log.w(tag, msg, tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
