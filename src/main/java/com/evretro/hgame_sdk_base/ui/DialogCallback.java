/*
 * Holds, in final fields, a notice delegate and the activity that hosts its dialog. These are the
 * same two values that SdkNoticeDelegate.onDialogConfirm takes.
 */
package com.evretro.hgame_sdk_base.ui;

import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

public final class DialogCallback {

    public final SdkNoticeDelegate dialog;

    public final UtilsTransActivity activity;

    public DialogCallback(SdkNoticeDelegate dialog, UtilsTransActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

}
