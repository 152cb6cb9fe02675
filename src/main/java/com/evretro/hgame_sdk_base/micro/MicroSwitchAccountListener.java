/*
 * Reports account switching as "switchAccount" responses. Success fills the same uid, username,
 * token and channelParams fields as login success, with code 0. Cancel sends code 1 with the given
 * message.
 */
package com.evretro.hgame_sdk_base.micro;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.interfaces.HGameSwitchAccountListener;

import org.json.JSONObject;

public final class MicroSwitchAccountListener implements HGameSwitchAccountListener {
    public final HGameMicroActivity activity;

    public MicroSwitchAccountListener(HGameMicroActivity activity) { this.activity = activity; }

    @Override public void onSuccess(final HGameUserInfo userInfo) {
        JSONObject data = new JSONObject();
        HGameMicroActivity.putJsonField(data, "uid", userInfo.getUid());
        HGameMicroActivity.putJsonField(data, "username", userInfo.getUserName());
        HGameMicroActivity.putJsonField(data, "token", userInfo.getToken());
        // Defaults to an empty JSON object when the user info has no channel params.
        HGameMicroActivity.putJsonField(data, "channelParams",
                userInfo.getChannelParams() == null ? new JSONObject() : userInfo.getChannelParams());
        activity.dispatchToJs(MicroResponse.buildResponse("switchAccount", 0, "切换账号成功", data));
    }

    @Override public void onCancel(final String message) {
        // Cancel carries no data, and its message is passed through without a fallback.
        activity.dispatchToJs(MicroResponse.buildResponse("switchAccount", 1, message, null));
    }

    @Override public void onFailed(final String code, final String message) {
        // 切换失败时不回调页面
    }
}
