/*
 * Places a newly attached float button by restoring the position saved at the last detach, or else
 * using a 12dp inset, clamped to the parent either way.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;

public final class RepositionFloatViewTask implements Runnable {
    public final FloatViewController controller;
    public final Activity activity;

    public RepositionFloatViewTask(FloatViewController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (controller.hasSavedPosition) {
            // The saved coordinates are pixels from the previous activity, and clamping keeps a
            // smaller layout from pushing the button off screen.
            controller.floatView.moveWithinParent(controller.savedX, controller.savedY);
        } else {
            controller.floatView.moveWithinParent(
                    Math.round(12 * activity.getResources().getDisplayMetrics().density),
                    Math.round(12 * activity.getResources().getDisplayMetrics().density)
            );
        }
    }
}
