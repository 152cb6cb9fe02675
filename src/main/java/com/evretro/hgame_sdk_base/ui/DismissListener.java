/*
 * Installed by BaseDialog.onCreate. On dismiss it passes the dialog and its context to
 * DialogManager.unregisterDialog, undoing the registerDialog call made there.
 */
package com.evretro.hgame_sdk_base.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.evretro.hgame_sdk_base.manage.DialogManager;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final BaseDialog dialog;

    public DismissListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Context context = dialog.getContext();
        DialogManager.getInstance().unregisterDialog(context, dialog);
    }
}
