/*
 * Holds the activity that bridge tasks act on, fixed at construction.
 */
package com.evretro.hgame_sdk_base.js;

import android.app.Activity;

import com.evretro.hgame_sdk_base.ui.HGameBaseActivity;

public abstract class JsHandlerBase {

    public final Activity activity;

    public JsHandlerBase(HGameBaseActivity activity) {
        this.activity = activity;
    }

}
