package com.evretro.hgame_sdk_base.utils.open;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;

/**
 * Wraps an action as a Runnable so it can be posted to the main handler.
 */
class HGameToastUtils$2 implements Runnable {

    public final HGameBindingAction action;

    public HGameToastUtils$2(HGameBindingAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.call();
    }
}
