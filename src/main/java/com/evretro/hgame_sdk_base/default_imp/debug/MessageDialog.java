/*
 * Shows an AlertDialog with a title, a message and one button; the null listener leaves the button
 * with AlertDialog's default close-on-click.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain dialog with a title, a text and one button that closes it.
 */
public final class MessageDialog {
    public static AlertDialog showMessageDialog(Activity activity, String title, String message) {
        // Builder, create and show touch views, so this is called on the main thread.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).create();
        dialog.show();
        return dialog;
    }
}
