/*
 * Turns a generic SDK result into a "callFunction" response for the page. Both outcomes carry the
 * funcType given at construction and the callback arguments wrapped by MicroResponse.wrapArray.
 * They differ only in code, 0 or -1, and message.
 */
package com.evretro.hgame_sdk_base.micro;

import com.evretro.hgame_sdk_base.utils.open.HGameBaseCallBack;

import org.json.JSONObject;

public final class MicroFunctionCallback implements HGameBaseCallBack {
    public final MicroBridge bridge;
    public final int funcType;

    public MicroFunctionCallback(final MicroBridge bridge, final int funcType) {
        this.bridge = bridge;
        this.funcType = funcType;
    }

    @Override public void onSuccess(final Object... args) {
        JSONObject data = new JSONObject();
        MicroBridge.putSafe(data, "funcType", funcType);
        MicroBridge.putSafe(data, "result", MicroResponse.wrapArray(args));
        // bridge.page is set to null in HGameMicroActivity.onDestroy, so results that arrive after
        // teardown are dropped.
        if (bridge.page != null) {
            ((HGameMicroActivity) bridge.page).dispatchToJs(MicroResponse.buildResponse("callFunction", 0, "调用成功", data));
        }
    }

    @Override public void onFailed(final Object... args) {
        JSONObject data = new JSONObject();
        MicroBridge.putSafe(data, "funcType", funcType);
        MicroBridge.putSafe(data, "result", MicroResponse.wrapArray(args));
        if (bridge.page != null) {
            ((HGameMicroActivity) bridge.page).dispatchToJs(MicroResponse.buildResponse("callFunction", -1, "调用失败", data));
        }
    }
}
