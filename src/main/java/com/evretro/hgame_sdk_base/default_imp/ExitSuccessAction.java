/*
 * This exit confirmation callback, when called, reports exit success to the game through the SDK's
 * exit notifier.
 */
package com.evretro.hgame_sdk_base.default_imp;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;

/**
 * 确认退出后通知退出成功
 */
public final class ExitSuccessAction implements HGameBindingAction {
    @Override
    public final void call() {
        HGameFunctionSdk.getInstance().getExitNotifier().onSuccess();
    }
}
