/*
 * Connects game events to the BDConvert SDK. init does nothing; the SDK is set up in activate, and
 * isInit becomes true only when the SDK calls onInitSuccess, so reports made before that only log.
 * Login sends the SDK's register event with the promote id. Payments rely on a queue of pending
 * order ids: inside onCallbackStart the order id is enqueued before onEventPurchase. The lifecycle
 * callback then polls one order id for each purchase send success or failure and reports the
 * result as 1 or 2.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.PluginManager;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

//巨量引擎
public class Juliang extends BasePlugin {

    /**
     * Platform label sent with the login and purchase callback reports of this plugin.
     */
    private String adplatform = "抖音巨量";
    public Juliang(SDKParams sdkParams) {
        super(sdkParams);
    }

    /**
     * Left empty; all SDK setup runs in activate, which passes the Activity to
     * BDConvert.INSTANCE.init.
     */
    @Override
    public void init(Application app) {
    }

    /**
     * Builds a config whose logging follows the debug mode, attaches the lifecycle callback, then
     * starts the SDK. Nothing here checks isInit first, so each activate call runs the whole setup
     * again.
     */
    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            Class cls1 = Class.forName("com.bytedance.ads.convert.config.BDConvertConfig");
            if (cls1 == null) {
                return;
            }
            Class cls2 = Class.forName("com.bytedance.ads.convert.BDConvert");
            if (cls2 == null) {
                return;
            }
            BstLog.e(TAG, "BDConvert start init");
            BDConvertConfig config = new BDConvertConfig();
            config.setEnableLog(BstLog.getDebugMode());
            BDConvertLifecycleCallback callback = new BDConvertLifecycleCallback() {

                @Override
                public void onOtherError(int code, Throwable throwable) {
                    BstLog.e(TAG, "onOtherError: " + code, throwable);
                }

                @Override
                public void onEventSendFailure(String event, int code, String message, Throwable throwable) {
                    BstLog.e(TAG, "onEventSendFailure: " + event + "-" + code + " " + message, throwable);
                    // Only purchase events touch the pending queue; failures of other events are
                    // only logged. The order id comes from pollPendingAdvertisingCallbackOrder,
                    // which payReport fills by enqueuing, because the event itself carries no
                    // order id here.
                    if (TextUtils.equals(event, "purchase")) {
                        try {
                            String orderId=pollPendingAdvertisingCallbackOrder();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("eventName",event);
                            jsonObject.put("requestId",message);
                            // success is the string "2" here and "1" in the success path, matching
                            // the numeric result code passed with it.
                            jsonObject.put("success","2");
                            jsonObject.put("error",throwable.getMessage());
                            reportAdvertisingCallbackResultByOrderId(orderId, 2,jsonObject.toString());
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onInitFailure(int code, Throwable throwable) {
                    BstLog.e(TAG, "onInitFailure: " + code, throwable);
                }

                @Override
                public void onInitSuccess() {
                    BstLog.e(TAG, "onInitSuccess");
                    // This is the only place isInit becomes true for this plugin, and every report
                    // method checks it.
                    isInit = true;
                }

                @Override
                public void onEventSendSuccess(String event, String message) {
                    BstLog.e(TAG, "onEventSendSuccess: " + event + "-" + message);
                    if (TextUtils.equals(event, "purchase")) {
                        try {
                            // Mirrors the failure path: one queued order id for each purchase
                            // result, reported as 1 with the request id taken from message.
                            String orderId=pollPendingAdvertisingCallbackOrder();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("eventName",event);
                            jsonObject.put("requestId",message);
                            jsonObject.put("success","1");
                            reportAdvertisingCallbackResultByOrderId(orderId, 1, jsonObject.toString());
                        } catch (Exception e) {
                        }
                    }
                }
            };
            config.setLifecycleCallback(callback);
            BDConvert.INSTANCE.init(activity, config, activity);
        } catch (ClassNotFoundException e) {
            BstLog.e(TAG, "AppLog init error", e);
        } catch (Exception e) {
            BstLog.e(TAG, "AppLog init error", e);
        }
    }

    /**
     * Register only logs; the SDK's register event is sent from loginReport instead.
     */
    @Override
    public void registerReport(String enid, String userId) {
        BstLog.e(TAG, "douyin_reg registerReport:"+userId);
    }

    @Override
    public void loginReport(String uid) {
        try {
            if (isInit) {
                String promoteId = PluginManager.getInstance().getPromoteId();
                BstLog.e(TAG, "douyin_reg loginReport promoteId:"+promoteId);
                // The promote id from PluginManager is the event's argument; uid does not reach
                // the SDK and is used only in the callback report below.
                ConvertReportHelper.onEventRegister(promoteId,true);
            }else{
                BstLog.e(TAG, "The loginReport event requires the sdk to be initialized first");
                return;
            }
        } catch (Exception e) {
            BstLog.e(TAG, "douyin_reg error", e);
            return;
        }
        try {
            reportLoginCallbackResult(uid, adplatform);
        } catch (Exception e) {
        }
    }

    @Override
    public void roleInfoReport(ProxyRole role) {
    }

    //下单
    @Override
    public void createOrderReport(String userId, String goodsID, String goodsName, String extra, double amount,
                                  String orderId, String promotionId) {
    }

    //支付
    @Override
    public void payReport(boolean success, String userId, String goodsID, String goodsName, String extra, double amount,
                                 String orderId, String promotionId) {
        try {
            if (isInit) {
                if (!success) {
                    return;
                }
                BstLog.i(TAG, "onPay -- onEventRegister " + "goodsName：" + goodsName + " -- amount：" + amount);
                // Rounds the yuan amount to a whole number with HALF_UP, starting from the decimal
                // string of amount. For example, 6.5 gives 7, and 0.4 gives 0, which skips the
                // report below.
                int money = new BigDecimal("" + amount).setScale(0, RoundingMode.HALF_UP).intValue();
                BstLog.i(TAG, "onPay -- onEventRegister " + "goodsName：" + goodsName + " -- money：" + money);
                // Amounts that round to 0 start no callback flow at all.
                if (money > 0) {
                    JSONObject jsonObject = new JSONObject();
                    String goodsType = goodsName;
                    jsonObject.put("type", goodsType);
                    jsonObject.put("name", goodsName);
                    jsonObject.put("id", goodsID);
                    jsonObject.put("number", 1);
                    jsonObject.put("promotionId", promotionId);
                    jsonObject.put("currency", "¥");
                    jsonObject.put("success", success);
                    jsonObject.put("amount", formatAmountYuan(amount));
                    reportAdvertisingCallbackStart(orderId, adplatform, jsonObject.toString(), new AdvertisingCallbackStartListener() {
                        @Override
                        public void onCallbackStart(String callbackOrderId) {
                            try {
                                // Enqueued before onEventPurchase so the lifecycle callback can
                                // poll this order id when the send result arrives; the result is
                                // not reported here.
                                enqueuePendingAdvertisingCallbackOrder(orderId);
                                String goodsType = goodsName;
                                ConvertReportHelper.onEventPurchase(goodsType,goodsName,goodsID,1,promotionId,"¥",success,money);
                                //返回的结果在onEventSendSuccess内调用
                            } catch (Exception e) {
                                // If onEventPurchase throws, the enqueued id is removed so a later
                                // purchase result cannot take it, and the failure is reported as 2
                                // directly.
                                removePendingAdvertisingCallbackOrder(orderId);
                                reportAdvertisingCallbackResult(callbackOrderId,2,"");
                                BstLog.e(TAG, "douyin payReport callback error", e);
                            }
                        }
                    });
                }
            } else {
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "douyin_reg error", e);
        }
    }
}
