/*
 * The channel must be initialised first, because init registers gCallback and every later login,
 * logout, recharge and exit result arrives only through that callback. Between calls the instance
 * keeps three pieces of state: whether init has succeeded, the logged-in channel uid, and the
 * order last handed to pay, which the recharge callbacks read. The game calls login, pay and the
 * role upload, and the channel's answers come back as GCallback events. Most activity lifecycle,
 * permission, intent and configuration events are forwarded to the channel unchanged.
 */
package com.evretro.hgame_sdk_97.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.usrcck.NorriRiaManager;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.GCallback;
import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.entity.HGameSdkOrder;
import com.evretro.hgame_sdk_base.entity.HGameSyncRoleEntity;
import com.evretro.hgame_sdk_base.interfaces.HGameExtListener;
import com.evretro.hgame_sdk_base.interfaces.HGameFunctionListener;
import com.evretro.hgame_sdk_base.interfaces.HGameSdkListener;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.utils.open.HGameBaseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the base SDK interfaces to NorriRiaManager. Channel results go back through
 * HGameFunctionSdk's init, login and pay notifiers.
 */
public class NineSevenHGameFunction implements HGameFunctionListener, HGameSdkListener, HGameExtListener {

    /**
     * Channel uid from the last login success. It is null before any login and "" after a logout
     * or relogin, and either empty value makes login open the channel login screen.
     */
    private String currentChannelUserId;
    /**
     * Set only by the init callbacks. Once it is true, later init calls report success without
     * calling the channel again, and an init failure clears it so the next init retries.
     */
    private boolean hasInitSuccess = false;
    /**
     * Order from the latest pay call. Each call overwrites both fields, so a late recharge
     * callback reports against the order passed most recently. Both stay null until pay runs, and
     * the recharge callbacks drop results while either is null.
     */
    private HGameOrderInfo orderInfo;
    private HGameSdkOrder sdkOrder;

    /**
     * The single callback registered with the channel in initSdk; its empty methods ignore those
     * channel events.
     */
    private GCallback gCallback = new GCallback() {
        @Override
        public void sdk_init_success() {
            hasInitSuccess = true;
            HGameFunctionSdk.getInstance().getInitNotifier().onSuccess();
        }

        @Override
        public void sdk_init_fail() {
            hasInitSuccess = false;
            logd("渠道初始化失败了 ");
            HGameFunctionSdk.getInstance().getInitNotifier().onFailed("-1", "初始化失败");
        }

        @Override
        public void sdk_login_success(String uid) throws JSONException {
            handleLoginSuccess(uid);
        }

        @Override
        public void sdk_login_fail(int code, String msg) {
            // The int code becomes a string through concatenation, so code 5 is reported as "5".
            HGameFunctionSdk.getInstance().getLoginNotifier().onFailed(code + "", msg);
        }

        @Override
        public void sdk_logout() {
            // Clearing the uid forces the next login through the channel login screen instead of
            // replaying the cached uid.
            currentChannelUserId = "";
            HGameFunctionSdk.getInstance().getLoginNotifier().onLogoutSuccess();
        }

        @Override
        public void relogin() {
            // relogin is handled exactly like a logout, so the game receives a logout
            // notification.
            currentChannelUserId = "";
            HGameFunctionSdk.getInstance().getLoginNotifier().onLogoutSuccess();
        }

        @Override
        public void js_create_order_success_callback(String order) {

        }

        @Override
        public void sdk_recharge_success(String order) {
            if (orderInfo == null || sdkOrder == null) {
                return;
            }
            // Success reports the SDK order id and the developer order. Failure below reports the
            // developer order, the message and the code, in that argument order.
            HGameFunctionSdk.getInstance().getPayNotifier().onSuccess(sdkOrder.getOrderId(), orderInfo.getDeveloperOrder());
        }

        @Override
        public void sdk_recharge_fail(int code, String msg) {
            if (orderInfo == null || sdkOrder == null) {
                return;
            }
            HGameFunctionSdk.getInstance().getPayNotifier().onFailed(orderInfo.getDeveloperOrder(), msg, code + "");
        }

        @Override
        public void show_sdk_webview() {
        }

        @Override
        public void close_sdk_rechargewindow() {
        }

        @Override
        public void exit_app() {
            // Exit completes only when the channel calls back here; exit itself just forwards a
            // back press to the channel.
            HGameFunctionSdk.getInstance().getExitNotifier().onSuccess();
        }

        @Override
        public void hide_sdk_loginwindow() {
        }

        @Override
        public void show_float_view(String state) {
        }

        @Override
        public void show_sdk_webview_width(int width) {
        }
    };

    @Override
    public void init(Activity activity, String appId, String appKey, String extra) {
        // appId, appKey and extra are not passed on; the channel is set up from the activity
        // alone.
        initSdk(activity);
    }

    @Override
    public void login(Activity activity) {
        // TextUtils.isEmpty treats null and "" alike, so both the never-logged-in and the
        // logged-out states open the channel login.
        if (TextUtils.isEmpty(currentChannelUserId)) {
            NorriRiaManager.getInstance().SdkShowLogin();
        } else {
            // 已经登录过了，直接返回登录成功
            logd("97当前已登录，直接回调登录成功");
            // Going through handleLoginSuccess means the notifier receives a fresh HGameUserInfo
            // carrying the same uid.
            handleLoginSuccess(currentChannelUserId);
        }
    }

    @Override
    public void logOut(Activity activity) {
        NorriRiaManager.getInstance().SdkLogout();
    }

    @Override
    public void exit(Activity activity) {
        NorriRiaManager.getInstance().onBackPressed();
    }


    @Override
    public void pay(Activity activity, HGameOrderInfo orderInfo, HGameSdkOrder sdkOrder) {
        // Saved before the channel call so the recharge callbacks can find the order. A null
        // orderInfo or sdkOrder throws a NullPointerException when read below.
        this.orderInfo = orderInfo;
        this.sdkOrder = sdkOrder;

        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(this.orderInfo.getZoneId());
        gameRoleData.setServerName(this.orderInfo.getZoneName());
        gameRoleData.setRoleId(this.orderInfo.getRoleId());
        gameRoleData.setRoleName(this.orderInfo.getRoleName());
        gameRoleData.setRoleLevel(this.orderInfo.getRoleLevel());
        // The order carries only zone and role identity, so the other role fields are sent as
        // empty strings, the friend list as "[]" and the event name as the fixed value "4".
        gameRoleData.setRoleBalance("");
        gameRoleData.setPartyRoleId("");
        gameRoleData.setRolePower("");
        gameRoleData.setVipLevel("");
        gameRoleData.setRoleGender("");
        gameRoleData.setPartyName("");
        gameRoleData.setProfessionId("");
        gameRoleData.setProfession("");
        // 好友关系.
        gameRoleData.setFriendList("[]");
        gameRoleData.setEventName("4");

        OrderInfo payOrderInfo = new OrderInfo();
        // 此为游戏方订单号
        payOrderInfo.setCpOrderID(this.sdkOrder.getOrderId());
        // The money value goes through formatCentsToYuan and the returned string is parsed as a
        // double. A string that is not a number throws NumberFormatException, and the recharge is
        // never shown.
        payOrderInfo.setAmount(Double.parseDouble(HGameExt.getInstance().formatCentsToYuan(this.sdkOrder.getMoney())));
        payOrderInfo.setCount(1);
        payOrderInfo.setGoodsID(orderInfo.getProductId());//商品ID
        payOrderInfo.setGoodsName(orderInfo.getProductName());//商品名称
        payOrderInfo.setGoodsDesc(orderInfo.getProductDesc());//商品描述
        payOrderInfo.setExtrasParams(orderInfo.getDeveloperPayload());//透传参数

        JSONObject params = sdkOrder.getPayParams();
        String sign = "";
        String timestamp = "";
        // Without pay params both values stay empty. optString also returns "" for a missing key,
        // so a partial object yields an empty sign or timestamp.
        if (params != null) {
            sign = params.optString("sign");
            timestamp = params.optString("timestamp");
        }

        NorriRiaManager.getInstance().SdkShowRecharge(gameRoleData, payOrderInfo, timestamp, sign);
    }

    @Override
    public void setGameRoleInfo(Activity activity, HGameGameRoleInfo gameRoleInfo, HGameSyncRoleEntity syncRoleEntity) {
        // Unlike pay, every role field here is copied from the game's role info.
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(gameRoleInfo.getZoneId());
        gameRoleData.setServerName(gameRoleInfo.getZoneName());
        gameRoleData.setRoleId(gameRoleInfo.getRoleId());
        gameRoleData.setRoleName(gameRoleInfo.getRoleName());
        gameRoleData.setRoleLevel(gameRoleInfo.getRoleLevel());
        gameRoleData.setRoleBalance(gameRoleInfo.getRoleBalance());
        gameRoleData.setPartyRoleId(gameRoleInfo.getPartyRoleId());
        gameRoleData.setRolePower(gameRoleInfo.getRolePower());
        gameRoleData.setVipLevel(gameRoleInfo.getVipLevel());
        gameRoleData.setRoleGender(gameRoleInfo.getRoleGender());
        gameRoleData.setPartyName(gameRoleInfo.getPartyName());
        gameRoleData.setProfessionId(gameRoleInfo.getProfessionId());
        gameRoleData.setProfession(gameRoleInfo.getProfession());
        gameRoleData.setFriendList(gameRoleInfo.getFriendList());

        // GameData 事件类型
        if (gameRoleInfo.getLogType() == 1) {
            // logType maps to a channel event name: 1 gives "2", 2 gives "1", 4 gives "5", and any
            // other value, such as 3 or 0, gives "3".
            gameRoleData.setEventName("2");
        } else if (gameRoleInfo.getLogType() == 2) {
            gameRoleData.setEventName("1");
        } else if (gameRoleInfo.getLogType() == 4) {
            gameRoleData.setEventName("5");
        } else {
            gameRoleData.setEventName("3");
        }

        NorriRiaManager.getInstance().SdkUploadGameRoleInfo(gameRoleData);
    }

    /**
     * Shared by the channel login callback and the cached-uid path in login. The uid is saved
     * before notifying, so a login call made from inside the notifier already sees it.
     */
    private void handleLoginSuccess(String uid) {
        HGameUserInfo userInfo = new HGameUserInfo();
        // 保存当前uid
        currentChannelUserId = uid;
        userInfo.putChannelParam("uid", currentChannelUserId);
        HGameFunctionSdk.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    private void initSdk(Activity activity) {
        // Repeat init calls stop here, so the channel's onCreate and init run only until a success
        // has been reported.
        if (hasInitSuccess) {
            logd("97渠道已经初始化成功了，直接回调初始化成功 ");
            HGameFunctionSdk.getInstance().getInitNotifier().onSuccess();
            return;
        }
        // The channel receives onCreate with this activity before init; the lifecycle onCreate
        // method below also forwards it separately.
        NorriRiaManager.getInstance().onCreate(activity);
        BstLog.enable();
        NorriRiaManager.getInstance().init(activity, gCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        NorriRiaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void applicationAttachBaseContext(Context base) {

    }

    private void logd(String message) {
        Log.e("hgame_log", message);
    }

    /**
     * Each code triggers one channel call and returns nothing. callBack and extras are not read,
     * and a code outside the four accepted by isFunctionSupported does nothing.
     */
    @Override
    public void callFunction(Activity activity, int funcCode, HGameBaseCallBack callBack, Object... extras) {
        //显示浮标
        if (103 == funcCode) {
            NorriRiaManager.getInstance().showFloat(true);
        }
        //隐藏浮标
        else if (104 == funcCode) {
            NorriRiaManager.getInstance().showFloat(false);
        }
        //客服
        if (108 == funcCode) {
            NorriRiaManager.getInstance().customerService();
        }
        //调起切换账号
        if (107 == funcCode) {
            NorriRiaManager.getInstance().SdkChangeAccount();
        }

    }

    @Override
    public boolean isFunctionSupported(int funcCode) {
        // This must list the same codes that callFunction handles, so a caller that checks support
        // first never sends a code that is silently ignored.
        return 103 == funcCode || 104 == funcCode || 108 == funcCode
                || 107 == funcCode;
    }

    @Override
    public void onNewIntent(Intent intent) {
        NorriRiaManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void applicationOnCreate(Application app) {

    }

    /**
     * The lifecycle methods below forward straight to the channel singleton. Only onCreate passes
     * the activity; the rest call the channel's no-argument versions.
     */
    @Override
    public void onCreate(Activity activity) {
        NorriRiaManager.getInstance().onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        NorriRiaManager.getInstance().onPause();
    }

    @Override
    public void onResume(Activity activity) {
        NorriRiaManager.getInstance().onResume();
    }

    @Override
    public void onStop(Activity activity) {
        NorriRiaManager.getInstance().onStop();
    }

    @Override
    public void onRestart(Activity activity) {
        NorriRiaManager.getInstance().onRestart();
    }

    @Override
    public void onStart(Activity activity) {
        NorriRiaManager.getInstance().onStart();
    }

    @Override
    public void onDestroy(Activity activity) {
        NorriRiaManager.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        NorriRiaManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        NorriRiaManager.getInstance().onWindowFocusChanged(hasFocus);
    }
}
