/*
 * Moves work onto the main thread through one Handler on the main Looper.
 */
package com.evretro.hgame_sdk_base.utils.open;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, otherwise posted.
 */
public abstract class HandlerUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so a delay of 0 still runs on a later loop
        // pass.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
