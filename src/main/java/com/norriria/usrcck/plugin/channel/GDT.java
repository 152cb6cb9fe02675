/*
 * Reports game events to the GDT action SDK through ActionUtils. init sets isInit before
 * GDTAction.init runs, and activate then starts the SDK. Register and login events are sent with a
 * type string and then acknowledged through the inherited callback-result methods. Role events are
 * sorted by their event name into level-up or role creation. Successful payments go through the
 * advertising-callback flow, where onPurchase runs inside onCallbackStart and the result is
 * reported as 1 or 2.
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
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

//广点通
public class GDT  extends BasePlugin {

    /**
     * Platform label sent with the register, login and purchase callback reports of this plugin.
     */
    private String adplatform="腾讯广点通";

    public GDT(SDKParams sdkParams) {
        super(sdkParams);
    }

    //冷启动初始化
    @Override
    public void init(Application app) {
        // There is no try block here: an exception from GDTAction.init reaches the caller, and
        // isInit is already true by then.
        isInit = true;
        GDTAction.init(app, sdkParams.appId, sdkParams.appKey, ChannelType.CHANNEL_TENCENT, PluginManager.getInstance().getPromoteId());
    }

    //激活:游戏
    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        // start runs on each activate call after super.activate and is not guarded by isInit.
        GDTAction.start();
    }

    //注册:广告
    @Override
    public void registerReport(String enid, String userId) {
        try {
            if (isInit) {
                BstLog.i("gdt registerReport default");
                // A null or empty userId is sent as the type "default"; otherwise the userId
                // itself is the type.
                String type=TextUtils.isEmpty(userId)?"default":userId;
                ActionUtils.onRegister(type, true);
            }else {
                BstLog.e(TAG, "The registerReport event requires the sdk to be initialized first");
                // Returning here skips the callback report, so enid is acknowledged only after
                // onRegister returns.
                return;
            }
        } catch (Exception e) {
            BstLog.e(TAG, "registerReport error", e);
            return;
        }
        // A failure while reporting the callback result is swallowed, so it is not logged as an
        // SDK error.
        try {
            reportRegisterCallbackResult(enid, adplatform);
        } catch (Exception e) {
        }
    }

    //登录:广告
    @Override
    public void loginReport(String uid) {
        try {
            if (isInit) {
                BstLog.i("gdt loginReport default");
                // Login always uses the fixed type "default", unlike registerReport, which uses
                // userId when it is present.
                String type="default";
                ActionUtils.onLogin(type, true);
            }else{
                BstLog.e(TAG, "The loginReport event requires the sdk to be initialized first");
                return;
            }
        } catch (Exception e) {
            BstLog.e(TAG, "loginReport error", e);
            return;
        }
        try {
            reportLoginCallbackResult(uid, adplatform);
        } catch (Exception e) {
        }
    }

    /**
     * Sorts role events by eventname. A name containing 级 or 升, or equal to "3", sends a level
     * update. Otherwise a name containing 注, 建 or 创, or equal to "2", sends role creation. Any
     * other name, or an empty one, sends nothing. The level check comes first, so a name
     * containing both 升 and 创 counts as a level update.
     */
    @Override
    public void roleInfoReport(ProxyRole role) {
        try {
            if (isInit) {
                String evenName=role.getEventname();
                if(TextUtils.isEmpty(evenName)){
                    return;
                }
                if (evenName.contains("级") || evenName.contains("升") || evenName.equals("3")) {
                    int levelValue;
                    // A missing or non-numeric role level falls back to 1; for example, "abc"
                    // sends level 1.
                    try{
                        levelValue=Integer.parseInt(role.getRolelevel());
                     }catch (Exception e){
                        levelValue=1;
                    }
                    BstLog.i("gdt roleInfoReport onUpdateLevel:"+levelValue);
                    ActionUtils.onUpdateLevel(levelValue);
                } else if (evenName.contains("注") || evenName.contains("建") || evenName.contains("创") || evenName.equals("2")) {
                    BstLog.i("gdt roleInfoReport onCreateRole:"+role.getRolename());
                    ActionUtils.onCreateRole(role.getRolename());
                }
            } else {
                BstLog.e(TAG, "The roleInfoReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "roleInfoReport error", e);
        }
    }

    //下单
    @Override
    public void createOrderReport(String userId, String goodsID, String goodsName, String extra, double amount,
                                  String orderId, String promotionId) {
        try {
            if (isInit) {
                BstLog.i("gdt createOrderReport onCheckout - goodsName:" + goodsName + " -- goodsID:" + goodsID);
                String goodsType = goodsName;
                // Checkout is reported with a quantity of 1 in CNY; the amount parameter is not
                // passed to onCheckout.
                ActionUtils.onCheckout(goodsType, goodsName, goodsID, 1, false, "", "CNY", true);
            }else {
                BstLog.e(TAG, "The createOrderReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "createOrderReport error", e);
        }
    }

    /**
     * The JSON built here goes only to the callback flow; onPurchase gets its values as separate
     * arguments inside onCallbackStart, including money in fen.
     */
    @Override
    public void payReport(boolean isSuccess, String userId, String goodsID, String goodsName, String extra, double amount, String orderId, String promotionId) {
        try {
            if (isInit) {
                // Failed payments are never sent to the SDK or the callback flow.
                if (!isSuccess) {
                    return;
                }
                // Yuan to fen for onPurchase, rounded to the nearest fen. Example: 12.0 becomes 1200.
                // The callback payload keeps the yuan value from formatAmountYuan.
                int money = (int) Math.round(amount * 100);//元转分
                BstLog.i("gdt payReport onPurchase - goodsName:" + goodsName + " -- goodsID:" + goodsID+ " -- money:" + money);
                JSONObject jsonObject = new JSONObject();
                String goodsType = goodsName;
                jsonObject.put("type", goodsType);
                jsonObject.put("name", goodsName);
                jsonObject.put("id", goodsID);
                jsonObject.put("number", 1);
                jsonObject.put("channel", "平台");
                jsonObject.put("currency", "CNY");
                jsonObject.put("amount", formatAmountYuan(amount));
                jsonObject.put("success", true);
                // onPurchase runs inside onCallbackStart; the result is 1 when it returns or 2
                // when it throws, against the callbackOrderId the flow supplies.
                reportAdvertisingCallbackStart(orderId, adplatform, jsonObject.toString(), new AdvertisingCallbackStartListener() {
                    @Override
                    public void onCallbackStart(String callbackOrderId) {
                        try {
                            ActionUtils.onPurchase(goodsName, goodsName, goodsID, 1, "平台", "CNY", money, true);
                            reportAdvertisingCallbackResult(callbackOrderId,1,"");
                        } catch (Exception e) {
                            reportAdvertisingCallbackResult(callbackOrderId,2,"");
                            BstLog.e(TAG, "payReport callback error", e);
                        }
                    }
                });
            }else{
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "payReport error", e);
        }
    }
}
