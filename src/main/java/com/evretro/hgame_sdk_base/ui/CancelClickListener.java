/*
 * Cancel button of InfoDialog. It dismisses the dialog and, when the info carries a callback, also
 * finishes that callback's activity; without a callback it only dismisses.
 */
package com.evretro.hgame_sdk_base.ui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final InfoDialog dialog;

    public CancelClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DialogCallback callback = dialog.info.callback;
        if (callback != null) {
            dialog.dismissIfSafe();
            callback.activity.finish();
        } else {
            dialog.dismissIfSafe();
        }
    }
}
