/*
 * Click action that finishes the web page activity; the toolbar back icon wraps it in a
 * BindingClickListener.
 */
package com.evretro.hgame_sdk_base.js.activity;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;

public final class CloseActivityAction implements HGameBindingAction {

    public final HGameWebViewActivity activity;

    public CloseActivityAction(HGameWebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void call() {
        activity.finish();
    }
}
