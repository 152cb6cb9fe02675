/*
 * Forwards game lifecycle events to the Baidu action-tracking SDK once init has set it up with the
 * app id and key from SDKParams. Every later report checks the inherited isInit flag and only logs
 * an error when it is false, so init must succeed first. Register and login send a named action,
 * then report the callback result under this plugin's platform label. payReport wraps the PURCHASE
 * action in the inherited advertising-callback flow: the SDK call runs inside onCallbackStart, and
 * its outcome is reported as 1 or 2 against the callback order id.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;

import org.json.JSONObject;

//百度
public class Baidu extends BasePlugin {

    /**
     * Platform label sent with the register, login and purchase callback reports of this plugin.
     */
    private String adplatform = "百度营销";
    public Baidu(SDKParams sdkParams) {
        super(sdkParams);
    }

    //冷启动初始化
    @Override
    public void init(Application app) {
        try {
            Class cls = Class.forName("com.baidu.mobads.action.BaiduAction");
            if (cls == null) {
                return;
            }
            BstLog.e(TAG, "initBaiduSDK init");
            // Long.parseLong throws NumberFormatException for a null or non-numeric appId; the
            // Throwable catch takes it and isInit is not set.
            long appIdLong = Long.parseLong(sdkParams.appId);
            String appKeyStr = sdkParams.appKey;
            // An id of 0 or an empty key skips SDK setup, so every later report only logs that
            // init is required.
            if (appIdLong == 0 || TextUtils.isEmpty(appKeyStr)) {
                BstLog.e(TAG, "initBaiduSDK sdk appid and appkey is null");
            } else {
                BaiduAction.setPrintLog(BstLog.getDebugMode());
                BaiduAction.init(app, appIdLong, appKeyStr);
                BaiduAction.setActivateInterval(app, 7);
                // Set only after all three SDK calls return, so a throw from any of them leaves
                // the plugin inactive.
                isInit = true;
            }
        } catch (UnsatisfiedLinkError | SecurityException | ClassNotFoundException ex) {
            BstLog.e(TAG, "initBaiduSDK init error", ex);
        } catch (Throwable ex) {
            BstLog.e(TAG, "initBaiduSDK init error", ex);
        }
    }

    //激活:游戏
    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            if (isInit) {
                // Runs on each activate call once init has succeeded; before that, nothing is sent
                // to the SDK.
                BaiduAction.setPrivacyStatus(1);
            } else {
                BstLog.e(TAG, "The activation event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        }
    }

    //注册
    @Override
    public void registerReport(String enid, String userId) {
        // sucess is set only after logAction returns, so the callback result below is sent only
        // for an action that did not throw.
        boolean sucess=false;
        try {
            if (isInit) {
                BstLog.e(TAG, "registerReport");
                BaiduAction.logAction("REGISTER");
                sucess=true;
            }else {
                BstLog.e(TAG, "The registerReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduRegist error", e);
        }
        // Kept in its own try so a failure while reporting the callback result is not logged as an
        // SDK error; such a failure is swallowed silently.
        if(sucess){
            try {
                reportRegisterCallbackResult(enid, adplatform);
            } catch (Exception e) {
            }
        }
    }

    //登录
    @Override
    public void loginReport(String uid) {
        // Same pattern as registerReport: the LOGIN action must return without throwing before the
        // login callback result is sent with uid.
        boolean sucess=false;
        try {
            if (isInit) {
                BstLog.e(TAG, "loginReport");
                BaiduAction.logAction("LOGIN");
                sucess=true;
            }else {
                BstLog.e(TAG, "The loginReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduLogin error", e);
        }
        if(sucess){
            try {
                reportLoginCallbackResult(uid, adplatform);
            } catch (Exception e) {
            }
        }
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
                BstLog.e(TAG, "baiduPay amount:"+amount+" isSuccess:"+success);
                // Failed payments stop here, so no SDK action and no advertising callback are
                // started.
                if (!success) {
                    return;
                }
                // The SDK gets the amount in fen, and the callback payload gets yuan. Example: 6.0
                // gives 600. Rounded to the nearest fen, so 19.99 gives 1999.
                int price=(int) Math.round(amount * 100);
                BstLog.e(TAG, "baiduPay price:"+price);
                // params is captured by the listener and reaches the SDK only when onCallbackStart
                // runs.
                JSONObject params = new JSONObject();
                params.put("purchase_money",price);
                JSONObject actionJson = new JSONObject();
                actionJson.put("actionType", "PURCHASE");
                actionJson.put("amount", formatAmountYuan(amount));
                // PURCHASE is not sent directly; it runs inside onCallbackStart with the order id
                // the callback flow supplies, and the result is 1 when logAction returns or 2 when
                // it throws.
                reportAdvertisingCallbackStart(orderId, adplatform, actionJson.toString(), new AdvertisingCallbackStartListener() {
                    @Override
                    public void onCallbackStart(String callbackOrderId) {
                        try {
                            BaiduAction.logAction("PURCHASE",params);
                            reportAdvertisingCallbackResult(callbackOrderId,1,"");
                        } catch (Exception e) {
                            reportAdvertisingCallbackResult(callbackOrderId,2,"");
                            BstLog.e(TAG, "baiduPay callback error", e);
                        }
                    }
                });
            } else {
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduPay error", e);
        }
    }

    //角色信息
    @Override
    public void roleInfoReport(ProxyRole role) {
    }


}
