/*
 * Confirm button of InfoDialog. It dismisses the dialog; with a callback it then passes the
 * callback's dialog and activity to SdkNoticeDelegate.onDialogConfirm before finishing that
 * activity.
 */
package com.evretro.hgame_sdk_base.ui;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    public final InfoDialog dialog;

    public ConfirmClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DialogCallback callback = dialog.info.callback;
        if (callback != null) {
            dialog.dismissIfSafe();
            SdkNoticeDelegate.onDialogConfirm(callback.dialog, callback.activity);
            callback.activity.finish();
        } else {
            dialog.dismissIfSafe();
        }
    }
}
