/*
 * Turns a purchase result posted by page JavaScript into a call on the SDK's pay notifier;
 * JsBridge runs it on the UI thread. The developer order number is read from SdkState.orderInfo
 * and stays empty when no order is set.
 */
package com.evretro.hgame_sdk_base.js;

import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.model.SdkState;

import org.json.JSONObject;

public final class PurchaseNotifyTask implements Runnable {

    public final JsBridge bridge;

    public final String payload;

    public PurchaseNotifyTask(JsBridge jsBridge, String payload) {
        bridge = jsBridge;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            if (bridge.handler != null) {
                JSONObject object = new JSONObject(payload);
                // A payload such as {"success":true,"orderId":"A1"} reports success with A1; a
                // missing success key reads as false and takes the failure path.
                boolean success = object.optBoolean("success");
                String orderId = object.optString("orderId");
                String extOrderId = "";
                HGameOrderInfo orderInfo = SdkState.orderInfo;
                if (orderInfo != null) {
                    extOrderId = orderInfo.getDeveloperOrder();
                }
                if (success) {
                    HGameFunctionSdk.getInstance().getPayNotifier().onSuccess(orderId, extOrderId);
                } else {
                    // On failure the developer order number goes first, with message 支付失败 and code
                    // -1; invalid JSON is caught below and sends no notification.
                    HGameFunctionSdk.getInstance().getPayNotifier().onFailed(extOrderId, "支付失败", "-1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
