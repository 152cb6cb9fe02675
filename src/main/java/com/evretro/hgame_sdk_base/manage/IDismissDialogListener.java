/*
 * One-method callback interface whose implementers receive onDismissCallBack with no arguments.
 */
package com.evretro.hgame_sdk_base.manage;

public interface IDismissDialogListener {
    void onDismissCallBack();
}
