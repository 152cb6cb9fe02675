/*
 * Converts login results into page responses tagged "login", with code 0 for success, -1 for
 * failure and 1 for cancel. Logout is reported as a separate "logout" response with code 0.
 */
package com.evretro.hgame_sdk_base.micro;

import android.text.TextUtils;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.interfaces.HGameLoginListener;

import org.json.JSONObject;

public final class MicroLoginListener implements HGameLoginListener {
    public final HGameMicroActivity activity;

    public MicroLoginListener(HGameMicroActivity activity) { this.activity = activity; }

    @Override public void onSuccess(final HGameUserInfo userInfo) {
        JSONObject data = new JSONObject();
        // Null uid, username or token values become "" through putJsonField.
        HGameMicroActivity.putJsonField(data, "uid", userInfo.getUid());
        HGameMicroActivity.putJsonField(data, "username", userInfo.getUserName());
        HGameMicroActivity.putJsonField(data, "token", userInfo.getToken());
        // Defaults to an empty JSON object when the user info has no channel params.
        HGameMicroActivity.putJsonField(data, "channelParams",
                userInfo.getChannelParams() == null ? new JSONObject() : userInfo.getChannelParams());
        activity.dispatchToJs(MicroResponse.buildResponse("login", 0, "登录成功", data));
    }

    @Override public void onFailed(final String code, final String message) {
        JSONObject data = new JSONObject();
        HGameMicroActivity.putJsonField(data, "channelCode", code);
        HGameMicroActivity.putJsonField(data, "channelMessage", message);
        // An empty channel message is replaced by the generic failure text.
        activity.dispatchToJs(MicroResponse.buildResponse("login", -1, TextUtils.isEmpty(message) ? "调用失败" : message, data));
    }

    @Override public void onCancel(final String message) {
        // Cancel passes the given message as-is, with no data and no fallback text.
        activity.dispatchToJs(MicroResponse.buildResponse("login", 1, message, null));
    }

    @Override public void onLogoutSuccess() {
        activity.dispatchToJs(MicroResponse.buildResponse("logout", 0, "退出登录成功", null));
    }
}
