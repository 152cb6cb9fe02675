/*
 * A click listener that dismisses its dialog first and then runs the given action, so the action
 * starts with the dialog already closed.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹窗后执行指定操作
 */
public final class DismissThenRunListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Runnable action;

    public DismissThenRunListener(Dialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        action.run();
    }
}
