/*
 * Concrete JsHandlerBase for HGameBaseActivity pages; it only stores the activity.
 */
package com.evretro.hgame_sdk_base.js.activity;

import com.evretro.hgame_sdk_base.js.JsHandlerBase;
import com.evretro.hgame_sdk_base.ui.HGameBaseActivity;

public final class ActivityJsHandler extends JsHandlerBase {

    public ActivityJsHandler(HGameBaseActivity activity) {
        super(activity);
    }
}
