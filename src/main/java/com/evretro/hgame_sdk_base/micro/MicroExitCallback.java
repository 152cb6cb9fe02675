/*
 * Exit result handler. Success ends the process through HGameFunctionSdk.killProcess, and the page
 * is told nothing about either outcome.
 */
package com.evretro.hgame_sdk_base.micro;

import com.evretro.hgame_sdk_base.interfaces.HGameResultCallBack;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;

public final class MicroExitCallback implements HGameResultCallBack {
    @Override public void onSuccess() {
        HGameFunctionSdk.getInstance().killProcess();
    }

    @Override public void onFail(final String code, final String message) {
        // 退出失败时不做处理
    }
}
