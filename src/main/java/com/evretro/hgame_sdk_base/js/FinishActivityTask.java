/*
 * Runnable that finishes the activity held by a JsBridge's handler, posted by JsBridge to the UI
 * thread. It does nothing when the handler or its activity is null.
 */
package com.evretro.hgame_sdk_base.js;

import android.app.Activity;

public final class FinishActivityTask implements Runnable {

    public final JsBridge bridge;

    public FinishActivityTask(JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public final void run() {
        JsHandlerBase jsHandlerBase = bridge.handler;
        if (jsHandlerBase != null) {
            Activity activity = jsHandlerBase.activity;
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
