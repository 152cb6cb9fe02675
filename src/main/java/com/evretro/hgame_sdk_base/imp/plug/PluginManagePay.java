/*
 * Handles the pay step. It requires an HGameOrderInfo and an HGameBindingCommand, then posts the
 * product, zone and role details plus the stored login channelParams to create-order. The parsed
 * HGameSdkOrder is passed to the command. Failures go to the pay notifier, except error 20013,
 * which is shown to the player through a notice screen or a toast. A test_channel build skips the
 * request and returns an order that carries only the money.
 */
package com.evretro.hgame_sdk_base.imp.plug;

import android.app.Activity;
import android.text.TextUtils;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.entity.HGameSdkOrder;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.net.ApiCallback;
import com.evretro.hgame_sdk_base.net.ApiClient;
import com.evretro.hgame_sdk_base.net.ApiError;
import com.evretro.hgame_sdk_base.net.HttpClient;
import com.evretro.hgame_sdk_base.ui.SdkNoticeDelegate;
import com.evretro.hgame_sdk_base.utils.HGameAppManager;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.open.HGameToastUtils;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManagePay extends BasePluginManage {

    @Override
    public HGameType getType() {
        return HGameType.PAY;
    }

    @Override
    public void exectue(Object... args) {
        if(args == null || args.length < 1) return;

        HGameOrderInfo info = null;
        HGameBindingCommand bindingCommand = null;

        for(Object ag : args) {
            if (ag instanceof HGameOrderInfo) {
                info = (HGameOrderInfo) ag;
            } else if(ag instanceof  HGameBindingCommand) {
                bindingCommand = (HGameBindingCommand) ag;
            }
        }

        // Both the order info and the command are required; if either is missing, the call returns
        // silently and no notifier hears of it.
        if (info == null) return;
        if(bindingCommand == null) return;
        HGameLogUtils.d("支付参数 " + info.toString());
        if ("test_channel".equals(HGameExt.getInstance().getChannelName())) {
            // Only money is copied, so order id, pay route and pay params stay unset.
            HGameSdkOrder sdkOrder = new HGameSdkOrder();
            sdkOrder.setMoney(info.getMoney());
            bindingCommand.execute(sdkOrder);
            return;
        }
        final HGameOrderInfo payInfo = info;
        final HGameBindingCommand payCommand = bindingCommand;
        // PluginManageLogin sets this value; while it is null, channelParams is left out of the
        // body.
        JSONObject channelParams = SdkState.loginData;
        JSONObject params = new JSONObject();
        try {
            params.put("developerOrder", payInfo.getDeveloperOrder());
            params.put("money", payInfo.getMoney());
            params.put("productId", payInfo.getProductId());
            params.put("productName", payInfo.getProductName());
            params.put("productDesc", payInfo.getProductDesc());
            params.put("zoneId", payInfo.getZoneId());
            params.put("zoneName", payInfo.getZoneName());
            params.put("roleId", payInfo.getRoleId());
            params.put("roleName", payInfo.getRoleName());
            params.put("roleLevel", payInfo.getRoleLevel());
            params.put("count", payInfo.getCount());
            params.put("quantifier", payInfo.getQuantifier());
            // notifyUrl goes through ApiClient.putOptional, while developerPayload is added only
            // when non-empty, so an empty payload never appears in the body.
            ApiClient.putOptional(params, "notifyUrl", payInfo.getNotifyUrl());
            if (!TextUtils.isEmpty(payInfo.getDeveloperPayload())) {
                params.put("developerPayload", payInfo.getDeveloperPayload());
            }
            if (channelParams != null) {
                params.put("channelParams", channelParams);
            }
        } catch (JSONException e) {}
        HttpClient.getInstance().postJson("api/v1/create-order", ApiClient.baseUrl, params, new ApiCallback() {

            @Override
            public Object handlerDataParse(String json) throws JSONException {
                // A missing data object makes this throw. Missing fields inside it read as an
                // empty string, 0, 0 and null through the opt getters.
                JSONObject data = new JSONObject(json).getJSONObject("data");
                HGameSdkOrder sdkOrder = new HGameSdkOrder();
                sdkOrder.setOrderId(data.optString("orderId"));
                sdkOrder.setMoney(data.optLong("money"));
                sdkOrder.setPayRoute(data.optInt("payRoute"));
                sdkOrder.setPayParams(data.optJSONObject("payParams"));
                return sdkOrder;
            }

            @Override
            public void onApiRequestFail(ApiError error) {
                // Code 20013 skips super.onApiRequestFail. With a resumed activity it opens
                // SdkNoticeDelegate with argument 2, the message and the developer order, and the
                // pay notifier is not called on that path. With no resumed activity it shows a
                // toast and reports failure with an empty code.
                if (error.code == 20013) {
                    String msg = error.message;
                    String devOrder = payInfo.getDeveloperOrder();
                    Activity ctx = HGameAppManager.getInstance().currentResumeActivity();
                    if (ctx == null) {
                        HGameToastUtils.showShort(msg);
                        HGameFunctionSdk.getInstance().getPayNotifier().onFailed(devOrder, msg, "");
                    } else {
                        UtilsTransActivity.start(ctx, new SdkNoticeDelegate(2, msg, devOrder, null));
                    }
                } else {
                    // Other errors first run the default handling, then report the developer
                    // order, the message and the code as a string, for example 500 as "500".
                    super.onApiRequestFail(error);
                    HGameFunctionSdk.getInstance().getPayNotifier().onFailed(payInfo.getDeveloperOrder(), error.message, "" + error.code);
                }
            }

            @Override
            public void onApiRequestSuccessed(Object data) {
                HGameSdkOrder order = (HGameSdkOrder) data;
                payCommand.execute(order);
            }
        });
    }
}
