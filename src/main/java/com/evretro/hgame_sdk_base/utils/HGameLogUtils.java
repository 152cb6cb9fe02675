/*
 * Sends SDK log lines to logcat under one tag: debug lines only after init(true), error lines
 * always. json pretty-prints JSON text through the same debug path.
 */
package com.evretro.hgame_sdk_base.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK log output under the tag hgame_log; debug lines print only after init(true), errors always.
 */
public abstract class HGameLogUtils {
    public static final String TAG = "hgame_log";
    public static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Prints the JSON indented; text that does not parse is printed as it is.
     */
    public static void json(String tag, String json) {
        String text = json;
        try {
            // "[1,2]" parses as an array and "{...}" as an object; a null json throws here too and
            // is caught, so the text "null" is printed.
            text = json.startsWith("[") ? new JSONArray(json).toString(2) : new JSONObject(json).toString(2);
        } catch (Exception ignored) {
        }
        d(tag, text);
    }
}
