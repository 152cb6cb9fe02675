/*
 * Handles the decline tap on PrivacyDialog: it dismisses the dialog, then asks HGameFunctionSdk to
 * kill the process instead of running any action.
 */
package com.evretro.hgame_sdk_base.ui;

import android.view.View;

import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;

public final class DisagreeListener implements View.OnClickListener {

    public final PrivacyDialog dialog;

    public DisagreeListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfSafe();
        HGameFunctionSdk.getInstance().killProcess();
    }
}
