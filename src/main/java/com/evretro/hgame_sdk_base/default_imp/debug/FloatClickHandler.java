/*
 * Binds the controller and the activity a float button was attached to; the button's touch handler
 * casts its listener to this type to reach the host.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;

public final class FloatClickHandler implements FloatClickListener {
    public final FloatViewController controller;
    public final Activity activity;

    public FloatClickHandler(FloatViewController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

}
