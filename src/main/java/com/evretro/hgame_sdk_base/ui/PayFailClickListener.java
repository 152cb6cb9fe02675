package com.evretro.hgame_sdk_base.ui;

import android.view.View;

import com.evretro.hgame_sdk_base.default_imp.debug.DebugState;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;

public final class PayFailClickListener implements View.OnClickListener {

    public final PayDialog dialog;

    public PayFailClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog, marks payCalled under the DebugState lock when enabled, then reports
     * failure for the developer order with code "-1".
     */
    @Override
    public final void onClick(View v) {
        dialog.dismissIfSafe();
        DebugState debugState = DebugState.getInstance();
        synchronized (debugState) {
            if (debugState.enabled) {
                debugState.payCalled = true;
            }
        }
        HGameFunctionSdk.getInstance().getPayNotifier().onFailed(
                dialog.orderInfo.getDeveloperOrder(), "支付失败", "-1");
    }
}
