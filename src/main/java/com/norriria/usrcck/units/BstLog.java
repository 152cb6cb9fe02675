/*
 * Keeps one process-wide switch that gates the info and warning calls, while error calls always go
 * to Logcat.
 */
package com.norriria.usrcck.units;

import android.util.Log;

/**
 * The channel SDK's log: i and w print once enable() has run; e always prints.
 */
public final class BstLog {
    public static final String TAG = "BstLog";
    /**
     * Starts false, and nothing here sets it back, so once enable() runs every later i and w call
     * prints for the rest of the process.
     */
    private static boolean debugMode = false;

    public static void enable() {
        debugMode = true;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void i(String msg) {
        // Uses the shared TAG, so all single-argument info lines appear under one tag.
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debugMode) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
