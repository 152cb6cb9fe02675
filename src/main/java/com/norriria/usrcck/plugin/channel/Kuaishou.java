/*
 * Sends game events to the TurboAgent SDK. Setup runs in activate, using the app id and name from
 * SDKParams and the promotion id from BstConfig as the channel, and isInit is set only after
 * TurboAgent.init returns. Login triggers the SDK's register event, and role events become
 * create-role or upgrade calls. Successful payments run TurboAgent.onPay inside the
 * advertising-callback flow and report 1 or 2 for the callback order id.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import org.json.JSONObject;

//快手磁力
public class Kuaishou extends BasePlugin {

    /**
     * Platform label sent with the login and purchase callback reports of this plugin.
     */
    private String adplatform="快手磁力";
    public Kuaishou(SDKParams sdkParams) {
        super(sdkParams);
    }

    /**
     * Left empty; setup runs in activate, which passes the Activity to BstConfig and
     * TurboConfigBuilder.
     */
    @Override
    public void init(Application app) {

    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            BstLog.e(TAG, "kwaiInit init");
            Class cls = Class.forName("com.kwai.monitor.log.TurboAgent");
            if (cls == null) {
                return;
            }
            String channel = BstConfig.getPromotionId(activity);
            boolean enableDebug = BstLog.getDebugMode();
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(sdkParams.appId)
                    .setAppName(sdkParams.appName)
                    .setAppChannel(channel)
                    .setEnableDebug(enableDebug)
                    .build());

            // Reached only when TurboAgent.init returns; a throw goes to the catch below without
            // setting isInit.
            isInit = true;
            BstLog.e(TAG, "kwaiInit init success" + " appId:" + sdkParams.appId + " -- appName:" + sdkParams.appName + " -- channel:" + channel + " -- enableDebug:" + enableDebug);
        } catch (Exception e) {
            BstLog.e(TAG, "kwai init error", e);
        }
    }

    /**
     * Does nothing; the SDK's register event is sent from loginReport.
     */
    @Override
    public void registerReport(String enid, String userId) {

    }

    @Override
    public void loginReport(String uid) {
        try {
            if (isInit) {
                // A login sends onRegister with no arguments; uid goes only to the callback report
                // below.
                TurboAgent.onRegister();
            } else {
                BstLog.e(TAG, "The registerReport event requires the sdk to be initialized first");
                return;
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiRegist error", e);
            return;
        }
        try {
            reportLoginCallbackResult(uid, adplatform);
        } catch (Exception e) {
        }
    }

    /**
     * A name containing 创 or 建, or equal to "2", sends create-role with the role id. Every other
     * event sends an upgrade with the parsed level. A non-numeric level throws
     * NumberFormatException, which the catch below takes, so nothing is sent.
     */
    @Override
    public void roleInfoReport(ProxyRole role) {
        try {
            if (isInit) {
                String roleEven = role.getEventname();
                BstLog.e(TAG, "upRoleInfo evenName:" + roleEven);
                if (roleEven.contains("创") || roleEven.contains("建")||TextUtils.equals(roleEven,"2")) {
                    TurboAgent.onGameCreateRole(role.getRoleid());
                } else {
                    TurboAgent.onGameUpgradeRole(Integer.parseInt(role.getRolelevel()));
                }
            } else {
                BstLog.e(TAG, "The roleInfoReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "upRoleInfo error", e);
        }
    }

    @Override
    public void createOrderReport(String userId, String goodsID, String goodsName, String extra, double amount,
                                  String orderId, String promotionId) {

    }

    @Override
    public void payReport(boolean success, String userId, String goodsID, String goodsName, String extra, double amount,
                                 String orderId, String promotionId) {
        try {
            if (isInit) {
                BstLog.e(TAG, "kwaiPay amount:"+amount+" isSuccess:"+success);
                if (!success) {
                    return;
                }
                BstLog.e(TAG, "kwaiPay amount:"+amount);
                JSONObject actionJson = new JSONObject();
                // Only the yuan amount goes into the callback payload.
                actionJson.put("amount",formatAmountYuan(amount));
                reportAdvertisingCallbackStart(orderId, adplatform, actionJson.toString(), new AdvertisingCallbackStartListener() {
                    @Override
                    public void onCallbackStart(String callbackOrderId) {
                        try {
                            // onPay gets amount as given, in yuan, with no conversion to fen as in
                            // the other plugins; the result is 1 when it returns or 2 when it
                            // throws.
                            TurboAgent.onPay(amount);
                            reportAdvertisingCallbackResult(callbackOrderId,1,"");
                        } catch (Exception e) {
                            reportAdvertisingCallbackResult(callbackOrderId,2,"");
                            BstLog.e(TAG, "kwaiPay callback error", e);
                        }
                    }
                });
            } else {
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiPay error", e);
        }
    }

}
