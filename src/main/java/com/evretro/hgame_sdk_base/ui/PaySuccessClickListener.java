/*
 * Success button of PayDialog. It dismisses the dialog, records payCalled in DebugState when that
 * is enabled, then reports success with the SDK order id and the developer order.
 */
package com.evretro.hgame_sdk_base.ui;

import android.view.View;

import com.evretro.hgame_sdk_base.default_imp.debug.DebugState;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;

public final class PaySuccessClickListener implements View.OnClickListener {

    public final PayDialog dialog;

    public PaySuccessClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissIfSafe();
        DebugState debugState = DebugState.getInstance();
        // The flag is written under the DebugState lock, as in LoginConfirmClickListener.
        synchronized (debugState) {
            if (debugState.enabled) {
                debugState.payCalled = true;
            }
        }
        HGameFunctionSdk hGame = HGameFunctionSdk.getInstance();
        hGame.getPayNotifier().onSuccess(dialog.sdkOrder.getOrderId(), dialog.orderInfo.getDeveloperOrder());
    }
}
