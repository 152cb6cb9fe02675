/*
 * Handles the accept tap on PrivacyDialog: the dialog is dismissed first, then the dialog's
 * binding action runs if one was given. With a null action the tap only closes the dialog.
 */
package com.evretro.hgame_sdk_base.ui;

import android.view.View;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;

public final class AgreeListener implements View.OnClickListener {

    public final PrivacyDialog dialog;

    public AgreeListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissIfSafe();
        HGameBindingAction bindingAction = dialog.bindingAction;
        if (null != bindingAction) {
            bindingAction.call();
        }
    }
}
