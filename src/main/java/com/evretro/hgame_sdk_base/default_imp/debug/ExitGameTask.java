/*
 * A debug menu action that starts the SDK exit flow on whichever activity is current.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;

import com.evretro.hgame_sdk_base.default_imp.DebugHostAdapter;
import com.evretro.hgame_sdk_base.utils.HGameAppManager;

import java.util.Objects;

/**
 * 在当前Activity上触发SDK游戏退出
 */
public final class ExitGameTask implements Runnable {

    public final DebugHost host;

    public ExitGameTask(DebugHost host) {
        this.host = host;
    }


    @Override
    public void run() {
        // The host must be the DebugHostAdapter set by init; a null host throws
        // NullPointerException and any other DebugHost type throws ClassCastException.
        DebugHostAdapter adapter = (DebugHostAdapter) Objects.requireNonNull(host);
        Activity activity = HGameAppManager.getInstance().currentActivity();
        // When no activity is current, the task does nothing.
        if (activity != null) {
            adapter.sdkListener.exit(activity);
        }
    }

}
