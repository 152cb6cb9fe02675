/*
 * Connects a host plugin's lifecycle, login and reporting hooks to GBCommonSDK. onCreate and
 * activate set up and initialize the SDK, login runs a Douyin authorization through IAwemeService,
 * and the report hooks forward account, role and payment events to the data-link and game-role
 * services. State is shared through fields: isInit gates login; fid from loginReport is the uid
 * for role reports; userId (the auth code) and access_token (from loginResult) feed the auth-info
 * delegate and pay reports. The expected order is onCreate, activate, login, loginResult,
 * loginReport, then role and pay reports, with logout clearing the auth state.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.OnLoginCallback;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import org.json.JSONObject;

/**
 * Plugin for the channel labelled by adplatform; each hook either calls GBCommonSDK services or
 * does nothing, and SDK results are logged rather than returned.
 */
public class Xiaoshoubing extends BasePlugin {

    /**
     * Passed as the platform label to reportAdvertisingCallbackStart and never reassigned.
     */
    private String adplatform = "抖音小手柄";
    /**
     * All three start null: userId is set by a successful authorize, fid by loginReport and
     * access_token by loginResult.
     */
    private String userId, fid, access_token;

    public Xiaoshoubing(SDKParams sdkParams) {
        super(sdkParams);
    }

    /**
     * Does nothing, because SDK initialization needs an Activity and happens in activate.
     */
    @Override
    public void init(Application app) {
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The SDK is given the activity here, before GBCommonSDK.init runs in activate.
        GBCommonSDK.onCreate(activity);
        GBCommonSDK.setGameActivity(activity);
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            // Looking the class up by name turns a missing SDK into a ClassNotFoundException that
            // the catch below logs, so activate still returns normally.
            Class<?> clazz = Class.forName("com.bytedance.ttgame.tob.common.host.api.GBCommonSDK");
            if (clazz == null) {
                return;
            }
            GBCommonSDK.init(activity, new InitCallback() {
                @Override
                public void onSuccess() {
                    // isInit is set only on success, so after a failed init login keeps answering
                    // with the not-initialized failure.
                    isInit = true;
                    // The auth-info delegate is installed right after init succeeds, before the
                    // activation event is reported.
                    douyinSDkInitSuccess();
                    // 游戏激活
                    boolean result = ((IDataLinkService) GBCommonSDK.getService(IDataLinkService.class))
                            .onGameActive();
                    Log.e(TAG, "onGameActive result:" + result);
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.e(TAG, "init onFailed code:" + code + " -- msg:" + msg);
                }
            });
        } catch (UnsatisfiedLinkError | SecurityException | ClassNotFoundException e1) {
            // Link, security and lookup errors are only logged, so the plugin stays uninitialized
            // without throwing to the host.
            BstLog.e(TAG, "initXiaoshoubingSDK init error" , e1);
        }catch (Exception e) {
            BstLog.e(TAG, "initXiaoshoubingSDK init error" , e);
        }
    }

    /**
     * Left empty; registration is reported from loginReport instead.
     */
    @Override
    public void registerReport(String uid, String extra) {
    }

    @Override
    public void loginReport(String uid) {
        // Stored for roleInfoReport; a role report sent before any loginReport passes a null fid.
        fid = uid;
        // 注册行为上报
        boolean registerResult = ((IDataLinkService) GBCommonSDK.getService(IDataLinkService.class))
                .onAccountRegister(uid);
        // Every call reports both a register event and a login event for the same uid, and the
        // SDK's boolean answers are only logged.
        Log.i(TAG, "registerReport -- uid:" + uid + " -- result:" + registerResult);

        // 账号登录行为上报
        boolean loginResult = ((IDataLinkService) GBCommonSDK.getService(IDataLinkService.class))
                .onAccountLogin(uid, System.currentTimeMillis());
        Log.i(TAG, "loginReport -- uid:" + uid + " -- result:" + loginResult);
    }

    @Override
    public void roleInfoReport(ProxyRole role) {
        Log.i(TAG, "roleInfoReport -- role:" + role);
        // The event name picks which extra role event is sent before the role info report, which
        // is always sent.
        String eventType = role.getEventname();
        if (!TextUtils.isEmpty(eventType)) {
            // Match by substring or exact code: "创建角色" contains "创" and sends onRoleRegister, "1"
            // or a name with "进" sends onRoleLogin with 0 as the login time, and any other or
            // empty name sends only the role info report.
            if (eventType.contains("创") || TextUtils.equals("2", eventType)) {
                /**
                 用户创建角色行为上报
                 uid 用户认证ID
                 roleId 角色ID
                 */
                ((IDataLinkService) GBCommonSDK.getService(IDataLinkService.class))
                        .onRoleRegister(fid, role.getRoleid());
            } else if (eventType.contains("进") || TextUtils.equals("1", eventType)) {
                /**
                 角色进入/登录行为上报
                 uid 用户认证ID
                 roleId 角色ID
                 roleLoginTime 用户进入角色时间
                 */
                ((IDataLinkService) GBCommonSDK.getService(IDataLinkService.class))
                        .onRoleLogin(fid, role.getRoleid(), 0);
            }
        }
        // Empty extra object; the role is also built with an empty string as its sixth argument.
        JSONObject ext = new JSONObject();
        // 构造GameAccountRole对象
        GameAccountRole gameAccountRole =
                new GameAccountRole(
                        role.getRoleid(),
                        role.getRolename(),
                        role.getRolelevel(),
                        role.getServerid(),
                        role.getServername(),
                        "",
                        ext);

        // 角色信息上报
        ((IGameRoleService)GBCommonSDK.getService(IGameRoleService.class)).reportGameRole(
                fid,
                gameAccountRole,
                new IGameRoleReportResult() {
                    // Both outcomes are only logged; a failed role report is not retried.
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "roleInfoReport -- onSuccess");
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        Log.i(TAG, "roleInfoReport -- onFailed errorCode：" + errCode + " -- errorMsg：" + errMsg);
                    }
                });
    }

    /**
     * Empty: orders are not reported, only successful payments in payReport.
     */
    @Override
    public void createOrderReport(String orderId, String roleId, String amount, String amountStr, double money, String roleJson, String appsflyerPayInfo) {

    }

    @Override
    public void payReport(boolean isPaySuccess, String roleId, String goodsId, String goodsName, String goodsDesc, double money, String orderId, String extJson) {
        Log.i(TAG, "payReport -- isSuccess:" + isPaySuccess + " -- roleId:" + roleId
                + " -- goodsID:" +goodsId +" -- goodsName:" +goodsName
                + " -- goodsDesc:" +goodsDesc +" -- amount:" +money +" -- orderId:" + orderId);
        // Failed payments send nothing to the SDK or to the advertising callback.
        if (!isPaySuccess) {
            return;
        }
        // 金额换算为分
        long payAmount = Math.round(money * 100);
        // payAmount, taken just above, converts yuan to cents with rounding, e.g. 19.99 * 100 is
        // 1998.999… in floating point and rounds to 1999, which onPay receives; the ad payload
        // instead gets formatAmountYuan(money).
        try {
            JSONObject adPayload = new JSONObject();
            // userId holds the auth code from the last successful login and is null before login,
            // after logout or after updateDouYinAuthInfo.
            adPayload.put("userId", userId);
            adPayload.put("roleId", roleId);
            adPayload.put("orderId", orderId);
            adPayload.put("amount", formatAmountYuan(money));
            adPayload.put("goodsID", goodsId);
            adPayload.put("goodsName", goodsName);
            adPayload.put("goodsDesc", goodsDesc);

            // onPay runs only when the base class's start listener fires with a callbackId, and
            // its outcome is then reported back against that same id.
            reportAdvertisingCallbackStart(orderId, adplatform, adPayload.toString(), new AdvertisingCallbackStartListener() {
                @Override
                public void onCallbackStart(String callbackId) {
                    try {
                        /**
                         * 游戏内支付行为上报
                         * uid 玩家的uid
                         * roleId 角色id
                         * orderId 订单id
                         * amount 订单金额
                         * goodsID 商品ID
                         * goodsName 商品名称
                         * goodsDesc 商品描述
                         */
                        boolean payResult = ((IDataLinkService) GBCommonSDK.getService(IDataLinkService.class))
                                .onPay(userId, roleId, orderId, payAmount, goodsId, goodsName, goodsDesc);
                        // Result code 1 when onPay returned true, 2 when it returned false; the
                        // catch below also reports 2.
                        reportAdvertisingCallbackResult(callbackId, payResult ? 1 : 2, "");
                    } catch (Exception e) {
                        reportAdvertisingCallbackResult(callbackId, 2, "");
                        BstLog.e(TAG, "xiaoshoubing payReport callback error", e);
                    }
                }
            });
        } catch (Exception e) {
            // A failure building the payload or starting the callback is logged only, so no result
            // is reported for that order.
            BstLog.e(TAG, "xiaoshoubing payReport error", e);
        }
    }

    @Override
    public void login(OnLoginCallback onLoginCallback) {
        super.login(onLoginCallback);
        try {
            // 授权登陆
            if (isInit) {
                // Authorization asks for the "user_info" scope; the outcome arrives later in
                // onResponse, while the int returned here is checked below.
                int result = ((IAwemeService) GBCommonSDK.getService(IAwemeService.class)).authorize(activity, "user_info", new AwemeAuthCallback() {
                    @Override
                    public void onResponse(AuthResponse response) {
                        if (response.isSuccess()) {
                            // 授权成功
                            try {
                                // The auth code becomes userId and is passed to the host as the
                                // login id; it is also what onPay and the auth-info delegate later
                                // use.
                                userId = response.authCode;
                                callback.onLoginResult(true, userId, "登录成功");
                            } catch (Exception e) {
                                Log.e(TAG, "login onFinish error", e);
                                callback.onLoginResult(false, "", "登录失败");
                            }
                        } else if (response.isCancel()) {
                            // A cancelled authorization shows a toast and fails the login with the
                            // same message.
                            Toast.makeText(activity, "取消授权将无法进入游戏", Toast.LENGTH_LONG).show();
                            callback.onLoginResult(false, "", "取消授权将无法进入游戏");
                        } else {
                            Toast.makeText(activity, response.errorMsg, Toast.LENGTH_LONG).show();
                            callback.onLoginResult(false, "", response.errorMsg);
                        }
                    }
                });
                // A return of 1 fails the login at once; any other value leaves the answer to
                // onResponse.
                if (result == 1) {
                    Toast.makeText(activity, "授权功能不可用", Toast.LENGTH_LONG).show();
                    callback.onLoginResult(false, "", "授权功能不可用");
                }
            } else {
                // Reached when activate has not run or init has not succeeded yet.
                BstLog.e(TAG, "The sdk needs to be initialized before logging in");
                callback.onLoginResult(false, "", "请先初始化小手柄sdk");
            }
        } catch (Exception e) {
            // Exceptions from getService or authorize also fail the login, so the callback is
            // still answered.
            BstLog.e(TAG, "initBaiduSDK init error" , e);
            callback.onLoginResult(false, "", "登录出现异常");
        }
    }

    @Override
    public void logout() {
        super.logout();
        Log.i(TAG, "logout");
        // Clearing both fields makes the delegate's getDouYinAuthInfo fail until the next login
        // and loginResult; the SDK's own stored auth info is cleared too.
        userId = null;
        access_token = null;
        ((IAwemeService) GBCommonSDK.getService(IAwemeService.class)).clearDouYinAuthInfo();
    }

    @Override
    public void loginResult(String sdkData) {
        super.loginResult(sdkData);
        try {
            Log.i(TAG, "loginResult");
            JSONObject jsonObject = new JSONObject(sdkData);
            // optString returns an empty string when the key is absent, which the delegate treats
            // as no token; if sdkData does not parse, access_token keeps its earlier value.
            access_token = jsonObject.optString("douyinxsb_accesstoken");
        } catch (Exception e) {
            Log.e(TAG, "loginResult -- error:", e);
        }
    }

    /**
     * Registers the delegate the SDK calls to fetch or refresh Douyin auth info, answering from
     * the access_token and userId fields.
     */
    private void douyinSDkInitSuccess() {
        Log.e(TAG, "douyinSDkInitSuccess");
        // 设置抖音授权信息代理
        ((IAwemeService) GBCommonSDK.getService(IAwemeService.class)).setDouYinAuthInfoDelegate(new IDouYinAuthInfoDelegate() {
            @Override
            public void getDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                Log.e(TAG, "getDouYinAuthInfo hasAccessToken:"+!TextUtils.isEmpty(access_token) +" -- userId:"+userId);
                // Both values must be non-empty, so success needs a completed authorize plus a
                // loginResult carrying a token; otherwise the SDK gets code -1.
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userId)) {
                    callback.onSuccess(new DouYinAuthInfo(access_token, userId));
                }else{
                    callback.onFailed(-1, "获取授权信息失败");
                }
            }

            @Override
            public void updateDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                Log.e(TAG, "updateDouYinAuthInfo");
                // Clearing both fields makes every later getDouYinAuthInfo fail until a new login
                // and loginResult fill them again; the SDK is answered with that failure.
                userId = null;
                access_token = null;
                // After the clear above, this call always answers with the -1 failure.
                getDouYinAuthInfo(callback);
            }
        });
    }
}
