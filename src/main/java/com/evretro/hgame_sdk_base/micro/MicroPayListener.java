/*
 * Reports payment outcomes as "pay" responses. Success sends code 0 with both order ids, failure
 * sends -1 with the cpOrderId and the channel's code and message, and cancel sends 1 with the
 * cpOrderId.
 */
package com.evretro.hgame_sdk_base.micro;

import android.text.TextUtils;

import com.evretro.hgame_sdk_base.interfaces.HGamePayListener;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import org.json.JSONObject;

public final class MicroPayListener implements HGamePayListener {
    public final HGameMicroActivity activity;

    public MicroPayListener(HGameMicroActivity activity) { this.activity = activity; }

    @Override public void onSuccess(final String sdkOrderId, final String cpOrderId) {
        JSONObject data = new JSONObject();
        HGameMicroActivity.putJsonField(data, "sdkOrderId", sdkOrderId);
        HGameMicroActivity.putJsonField(data, "cpOrderId", cpOrderId);
        activity.dispatchToJs(MicroResponse.buildResponse("pay", 0, "支付成功", data));
    }

    /**
     * Parameters arrive in the order cpOrderId, message, code, unlike the code, message order of
     * the other listeners. Fields are mapped by name, not by position.
     */
    @Override public void onFailed(final String cpOrderId, final String message, final String code) {
        JSONObject data = new JSONObject();
        HGameMicroActivity.putJsonField(data, "cpOrderId", cpOrderId);
        HGameLogUtils.d("失败");
        HGameMicroActivity.putJsonField(data, "channelCode", code);
        HGameMicroActivity.putJsonField(data, "channelMessage", message);
        // An empty channel message is replaced by the generic failure text.
        activity.dispatchToJs(MicroResponse.buildResponse("pay", -1, TextUtils.isEmpty(message) ? "调用失败" : message, data));

    }

    @Override public void onCancel(final String cpOrderId) {
        JSONObject data = new JSONObject();
        HGameMicroActivity.putJsonField(data, "cpOrderId", cpOrderId);
        // Cancel always uses fixed text and ignores any channel message.
        activity.dispatchToJs(MicroResponse.buildResponse("pay", 1, "用户取消支付", data));
    }
}
