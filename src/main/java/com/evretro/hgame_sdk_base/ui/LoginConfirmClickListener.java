/*
 * Confirms the login dialog. The typed account is used as uid, username and token in a
 * channel-params JSON, and login success is reported through the login notifier.
 */
package com.evretro.hgame_sdk_base.ui;

import android.text.TextUtils;
import android.view.View;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.default_imp.debug.DebugState;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.utils.open.HGameToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginConfirmClickListener implements View.OnClickListener {

    public final LoginDialog dialog;

    public LoginConfirmClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String text = dialog.accountInput.getText().toString();
        // Empty input only shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(text)) {
            HGameToastUtils.showShort("请先输入账号");
            return;
        }
        // Dismissed before the notifier is called, so callbacks run with the dialog already
        // closed.
        dialog.dismissIfSafe();

        try {
            JSONObject json = new JSONObject();
            json.put("uid", text);
            json.put("username", text);
            json.put("token", text);
            HGameUserInfo userInfo = new HGameUserInfo();
            userInfo.setChannelParams(json);
            // loginCalled is set under the DebugState lock, and only when enabled, before success
            // is reported.
            DebugState debugState = DebugState.getInstance();
            synchronized (debugState) {
                if (debugState.enabled) {
                    debugState.loginCalled = true;
                }
            }
            HGameFunctionSdk.getInstance().getLoginNotifier().onSuccess(userInfo);
        } catch (JSONException e) {
            // Reports failure with code -1 when building the JSON throws.
            HGameFunctionSdk.getInstance().getLoginNotifier().onFailed("-1", "登录参数构建失败");
        }
    }
}
