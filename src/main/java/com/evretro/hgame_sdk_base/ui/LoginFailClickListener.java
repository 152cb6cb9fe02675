/*
 * Failure button of LoginDialog: dismisses the dialog, then reports login failure with code -1 to
 * the login notifier.
 */
package com.evretro.hgame_sdk_base.ui;

import android.view.View;

import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;

public final class LoginFailClickListener implements View.OnClickListener {

    public final LoginDialog dialog;

    public LoginFailClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissIfSafe();
        HGameFunctionSdk.getInstance().getLoginNotifier().onFailed("-1", "登录失败");
    }
}
