/*
 * Reports the SDK init outcome to the page as an "init" response. Success sends code 0 with no
 * data; failure sends -1 with the channel's code and message in data.
 */
package com.evretro.hgame_sdk_base.micro;

import android.text.TextUtils;

import com.evretro.hgame_sdk_base.interfaces.HGameListener;

import org.json.JSONObject;

public final class MicroInitListener implements HGameListener {
    public final HGameMicroActivity activity;

    public MicroInitListener(HGameMicroActivity activity) { this.activity = activity; }

    @Override public void onSuccess() {
        activity.dispatchToJs(MicroResponse.buildResponse("init", 0, "初始化成功", null));
    }

    @Override public void onFailed(final String code, final String message) {
        JSONObject data = new JSONObject();
        HGameMicroActivity.putJsonField(data, "channelCode", code);
        HGameMicroActivity.putJsonField(data, "channelMessage", message);
        // Falls back to a generic failure message when the channel's message is empty. A null code
        // or message becomes "".
        activity.dispatchToJs(MicroResponse.buildResponse("init", -1, TextUtils.isEmpty(message) ? "调用失败" : message, data));
    }
}
