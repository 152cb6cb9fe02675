/*
 * Shows a notice message inside a UtilsTransActivity and runs a follow-up action on confirm.
 * onCreated puts the message and a DialogCallback, which pairs this delegate with the activity,
 * into a DialogInfo and shows an InfoDialog. The static onDialogConfirm takes such a pair and, by
 * the stored type, logs out or reports a failed payment.
 */
package com.evretro.hgame_sdk_base.ui;

import android.os.Bundle;

import com.evretro.hgame_sdk_base.manage.DialogManager;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.ui.info.DialogInfo;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

public final class SdkNoticeDelegate extends UtilsTransActivity.TransActivityDelegate {

    private final String message;
    private final String developerOrder;
    private final int type;

    public SdkNoticeDelegate(int type, String message, String developerOrder, DialogDelegate marker) {
        this(type, message, developerOrder);
    }

    public SdkNoticeDelegate(int type, String message, String developerOrder) {
        this.type = type;
        this.message = message;
        this.developerOrder = developerOrder;
    }

    // 类型1：退出登录并关闭所有弹窗；类型2：通知支付失败
    public static void onDialogConfirm(SdkNoticeDelegate delegate, UtilsTransActivity activity) {
        // Any type other than 1 or 2 does nothing. For type 2, an order A1 with message timeout
        // leads to onFailed("A1", "timeout", "-1").
        int type = delegate.type;
        if (type == 1) {
            HGameFunctionSdk.getInstance().logOut(activity);
            // logOut runs even when the activity is null; only closing the dialogs needs it.
            if (activity != null) {
                DialogManager.getInstance().closeAllDialog(activity);
            }
        } else if (type == 2) {
            HGameFunctionSdk.getInstance().getPayNotifier().onFailed(delegate.developerOrder, delegate.message, "-1");
        }
    }

    @Override
    public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
        // Cancel text is cleared and cancelable is set to false, replacing the DialogInfo defaults
        // of 取消 and true.
        DialogInfo info = new DialogInfo();
        info.message = this.message;
        info.cancelText = "";
        info.cancelable = false;
        info.callback = new DialogCallback(this, activity);

        InfoDialog dialog = new InfoDialog(activity, info);
        dialog.show();
    }

}
