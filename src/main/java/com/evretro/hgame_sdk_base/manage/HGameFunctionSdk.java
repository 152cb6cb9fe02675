/*
 * Acts as the game-facing entry point of the SDK. Each public call checks the shared SdkState,
 * moves to the UI thread and forwards to the channel object taken from HGameAppConfig, provided it
 * implements HGameFunctionListener. Role sync and payment first go through HGameManage, which
 * dispatches to the plugin registered for that HGameType, and the channel is called only from the
 * consumer passed along. init must run before login, logOut, pay, setGameRoleInfo, exit or
 * executeTest, which all return early while SdkState.initialized is false. The notifier objects
 * are static, shared by every caller and replaced whenever an instance is constructed.
 */
package com.evretro.hgame_sdk_base.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.command.HGameBindingConsumer;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.entity.HGameSdkOrder;
import com.evretro.hgame_sdk_base.entity.HGameSyncRoleEntity;
import com.evretro.hgame_sdk_base.imp.HGameExitNotifier;
import com.evretro.hgame_sdk_base.imp.HGameInitNotifier;
import com.evretro.hgame_sdk_base.imp.HGameLoginNotifier;
import com.evretro.hgame_sdk_base.imp.HGamePayNotifier;
import com.evretro.hgame_sdk_base.imp.HGameSwitchAccountNotifier;
import com.evretro.hgame_sdk_base.interfaces.HGameFunctionListener;
import com.evretro.hgame_sdk_base.interfaces.HGameListener;
import com.evretro.hgame_sdk_base.interfaces.HGameLoginListener;
import com.evretro.hgame_sdk_base.interfaces.HGamePayListener;
import com.evretro.hgame_sdk_base.interfaces.HGameResultCallBack;
import com.evretro.hgame_sdk_base.interfaces.HGameSwitchAccountListener;
import com.evretro.hgame_sdk_base.js.activity.HGameWebViewActivity;
import com.evretro.hgame_sdk_base.js.config.PageConfig;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.net.ApiCallback;
import com.evretro.hgame_sdk_base.net.ApiClient;
import com.evretro.hgame_sdk_base.net.CommonParams;
import com.evretro.hgame_sdk_base.net.HttpClient;
import com.evretro.hgame_sdk_base.ui.PrivacyDialog;
import com.evretro.hgame_sdk_base.utils.ByteEncoder;
import com.evretro.hgame_sdk_base.utils.HGameAppConfig;
import com.evretro.hgame_sdk_base.utils.HGameAppManager;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;
import com.evretro.hgame_sdk_base.utils.open.HandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HGameFunctionSdk {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    public static volatile HGameFunctionSdk instance;
    /**
     * Main-looper handler that exit uses to queue the channel call as a separate message on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Channel implementation. It stays null when the configured channel object is not an
     * HGameFunctionListener, and then the forwarding methods skip the channel call.
     */
    public static HGameFunctionListener functionListener;

    public static HGameInitNotifier initNotifier;

    public static HGameLoginNotifier loginNotifier;

    public static HGameExitNotifier exitNotifier;

    public static HGamePayNotifier payNotifier;

    public static HGameSwitchAccountNotifier switchAccountNotifier;

    /**
     * Builds fresh notifiers and overwrites the static ones, so listeners set through the setters
     * are dropped by any later construction; calling getInstance rather than new keeps one shared
     * set.
     */
    public HGameFunctionSdk() {
        initNotifier = new HGameInitNotifier();
        loginNotifier = new HGameLoginNotifier();
        exitNotifier = new HGameExitNotifier();
        payNotifier = new HGamePayNotifier();
        switchAccountNotifier = new HGameSwitchAccountNotifier();

        Object channelConfigImp = HGameAppConfig.getInstance().getChannelConfigImp();
        // The channel object is adopted only when it implements the listener interface; any other
        // type leaves functionListener at its previous value, which is null on first construction.
        if(channelConfigImp instanceof HGameFunctionListener){
            functionListener = (HGameFunctionListener) channelConfigImp;
        }
    }

    public static HGameFunctionSdk getInstance() {
        if(instance == null){
            synchronized (HGameFunctionSdk.class){
                if(instance == null){
                    instance = new HGameFunctionSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the pair in CommonParams' extra parameters; this instance keeps no copy of its own.
     */
    public void addExtMapParams(String key,Object value){
        CommonParams.addExtraParam(key,value);
    }

    /**
     * Posts params as JSON to ApiClient.baseUrl under the given name. An empty name or an
     * uninitialized SDK returns without ever calling the callback.
     */
    public void executeTest(String name,JSONObject params,ApiCallback callback){
        if(TextUtils.isEmpty(name)) return;

        if(!SdkState.initialized){
            Log.e("hgame_log","请先进行初始化");
            return;
        }

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpClient.getInstance().postJson(name,ApiClient.baseUrl,params,callback);
            }
        });
    }

    //获取退出通知
    public HGameExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    //获取初始化通知
    public HGameInitNotifier getInitNotifier() {
        return initNotifier;
    }

    //获取登录通知
    public HGameLoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    //获取支付通知
    public HGamePayNotifier getPayNotifier() {
        return payNotifier;
    }

    //获取切换账号通知
    public HGameSwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    //初始化
    public void init(Activity activity,String key,String secret){
        // Runs on the UI thread because the privacy dialog must be shown there. Credentials are
        // stored and initialized is cleared before the dialog, so calls made while the user
        // decides are rejected.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("hgame_log","调用初始化");
                SdkState.initialized = false;
                CommonParams.appKey = key;
                CommonParams.appSecret = secret;

                HGameFunctionSdk.getInstance().showSdkPrivacy(activity, new HGameBindingAction() {
                    @Override
                    public void call() {

                        // The channel's init runs only after the privacy step completes, either at
                        // once when no dialog is needed or after the user accepts.
                        if (functionListener != null){
                            functionListener.init(activity,key,secret,"");
                        }
                    }
                });
            }
        });
    }
    //判断是否能够弹窗显示隐私协议
    public boolean isShowSdkPrivacy(){
        // True when at least one of the two configured agreement URLs is non-empty; with neither
        // set there is nothing to display, so showSdkPrivacy skips the dialog.
        return !TextUtils.isEmpty(HGameExt.getInstance().getExtrasConfig("hgame_privacy_browser_url")) ||
                !TextUtils.isEmpty(HGameExt.getInstance().getExtrasConfig("hgame_user_browser_url"));
    }

    //清空应用
    public void killProcess(){
        // Finishes every activity tracked by HGameAppManager first, then System.exit(0) ends the
        // process, so nothing after this call runs.
        HGameAppManager.getInstance().finishAllActivity();
        System.exit(0);
    }
    //注销
    public void logOut(Activity activity){
        Log.d("hgame_log","调用退出登录");
        if(!SdkState.initialized){
            Log.e("hgame_log","请先进行初始化");
            return;
        }

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (functionListener != null){
                    functionListener.logOut(activity);
                }
            }
        });
    }
    //登录
    public void login(Activity activity){
        Log.d("hgame_log","调用登录");
        if(!SdkState.initialized){
            Log.e("hgame_log","请先进行初始化");
            return;
        }
        // As in the other forwarders, the initialization check runs on the caller's thread, while
        // the channel call itself is deferred to the UI thread.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (functionListener != null){
                    functionListener.login(activity);
                }
            }
        });
    }
    //支付
    public void pay(final Activity activity, HGameOrderInfo orderInfo){
        Log.d("hgame_log","调用支付");
        if(!SdkState.initialized){
            Log.e("hgame_log","请先进行初始化");
            return;
        }
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked before dispatch, so without a channel even the web route (payRoute 1) is
                // skipped and no plugin sees the order.
                if (functionListener != null){
                    // The PAY plugin receives the order and this command; the consumer gets an
                    // HGameSdkOrder and chooses between the SDK payment page and the channel.
                    HGameManage.getInstance().execute(HGameType.PAY, orderInfo, new HGameBindingCommand(new HGameBindingConsumer<HGameSdkOrder>() {
                        @Override
                        public void call(HGameSdkOrder sdkOrder) {
                            // Stored in SdkState before branching, so it is set whichever route
                            // runs.
                            SdkState.orderInfo = orderInfo;
                            // Route 1 opens the SDK's own payment web page; any other value,
                            // including 0 or an unknown route, hands the order to the channel's
                            // pay.
                            if(sdkOrder.getPayRoute() == 1){
                                PageConfig pageConfig = new PageConfig();
                                String authToken = SdkState.authToken;
                                String orderId = sdkOrder.getOrderId();
                                // Page payload built from the stored auth token and this order's
                                // id plus fixed flags, e.g. {authToken, orderId, payType:1,
                                // rechargeType:2, webType:2}.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("authToken",authToken);
                                    jsonObject.put("orderId",orderId);
                                    jsonObject.put("payType",1);
                                    jsonObject.put("rechargeType",2);
                                    jsonObject.put("webType",2);
                                } catch (JSONException e) {
                                    // A failing put only prints the trace; the page still opens
                                    // with whatever fields were added before it.
                                    e.printStackTrace();
                                }
                                // The JSON text is converted to bytes with the platform default
                                // charset and encoded by ByteEncoder before it becomes the page's
                                // ext value.
                                String ext = ByteEncoder.encode(jsonObject.toString().getBytes());
                                pageConfig.setPageType("platform_pay_order");
                                pageConfig.setExt(ext);
                                pageConfig.setMargin(false);
                                pageConfig.setTransparentStyle(true);

                                // Started from the caller's activity. The PageConfig travels as
                                // the object_data extra, so it must stay Serializable or
                                // Parcelable for putExtra to accept it.
                                Intent intent = new Intent(activity,HGameWebViewActivity.class);
                                intent.putExtra("object_data",pageConfig);
                                activity.startActivity(intent);
                            } else {
                                functionListener.pay(activity,orderInfo,sdkOrder);
                            }
                        }
                    }));

                }
            }
        });
    }
    //设置退出通知监听
    public void setExitNotifier(HGameResultCallBack exitNotifier) {
        // The parameter shadows the static field, hence the class-qualified access; the callback
        // is set on the shared exit notifier.
        HGameFunctionSdk.exitNotifier.setCallBack(exitNotifier);
    }
    //保存角色信息
    public void setGameRoleInfo(final Activity activity, final HGameGameRoleInfo roleInfo){
        Log.e("hgame_log","调用角色同步");
        if(!SdkState.initialized){
            Log.e("hgame_log","请先进行初始化");
            return;
        }

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Role data goes to the ROLE plugin first; the channel sees it, together with the
                // plugin's HGameSyncRoleEntity, only when that consumer is invoked.
                HGameManage.getInstance().execute(HGameType.ROLE, roleInfo, new HGameBindingCommand(new HGameBindingConsumer<HGameSyncRoleEntity>() {
                    @Override
                    public void call(HGameSyncRoleEntity syncRoleEntity) {
                        if (functionListener != null){
                            functionListener.setGameRoleInfo(activity,roleInfo,syncRoleEntity);
                        }
                    }
                }));
            }
        });
    }
    //设置初始化通知监听
    public void setInitNotifier(HGameListener initNotifier) {
        // Like the other setters, this registers on the static notifier, so the listener lasts
        // only until a new HGameFunctionSdk is constructed.
        HGameFunctionSdk.initNotifier.setListener(initNotifier);
    }
    //设置登录通知监听
    public void setLoginNotifier(HGameLoginListener loginNotifier) {
        HGameFunctionSdk.loginNotifier.setListener(loginNotifier);
    }
    //设置支付通知监听
    public void setPayNotifier(HGamePayListener payNotifier) {
        HGameFunctionSdk.payNotifier.setListener(payNotifier);
    }
    //设置切换账号通知监听
    public void setSwitchAccountNotifier(HGameSwitchAccountListener switchAccountNotifier) {
        HGameFunctionSdk.switchAccountNotifier.setListener(switchAccountNotifier);
    }

    public void showExitDialog(final Activity activity,final HGameBindingAction action){
        // The Holo light dialog theme is wrapped around the activity so the builder styles the
        // dialog independently of the activity's own theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog);
        new AlertDialog.Builder(contextThemeWrapper).setTitle("确定退出游戏吗?")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Only the confirm button runs the action, and only when one was given;
                        // cancel just dismisses the dialog.
                        if(action != null){
                            action.call();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Runs action directly when consent is already stored or no agreement URL is configured;
     * otherwise the dialog's accept callback stores consent and then runs it.
     */
    public void showSdkPrivacy(final Activity activity, final HGameBindingAction action){
        // A stored privacy code below 1, or no code (-1), means the user has not agreed yet. Once
        // markPrivacyAccepted records it, the dialog is not shown again.
        if(HGameAppUtils.getSpHelper().prefs.getInt("mmkv_privacy_code",-1) < 1 && isShowSdkPrivacy()){
            new PrivacyDialog(activity, new HGameBindingAction() {
                @Override
                public void call() {
                    // Consent is saved before the action runs, so the stored flag is set even if
                    // the action itself fails.
                    HGameAppUtils.getSpHelper().markPrivacyAccepted();

                    action.call();
                }
            }).show();
        } else {
            action.call();
        }
    }

    /**
     * The lifecycle forwarders skip the initialization check, so the channel receives them even
     * before init.
     */
    public void applicationAttachBaseContext(Context base){
        Log.d("hgame_log","调用applicationAttachBaseContext");
        if (functionListener != null){
            functionListener.applicationAttachBaseContext(base);
        }
    }
    public void applicationOnCreate(Application base){
        Log.d("hgame_log","调用applicationOnCreate");
        if (functionListener != null){
            functionListener.applicationOnCreate(base);
        }
    }
    //退出app
    public void exit(final Activity activity){
        Log.d("hgame_log","调用退出app");
        if(!SdkState.initialized){
            Log.e("hgame_log","请先进行初始化");
            return;
        }
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (functionListener != null){
                    // Already on the UI thread here, yet the call is posted again to mainHandler,
                    // so the channel's exit runs in a later message once the current one finishes.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            functionListener.exit(activity);
                        }
                    });
                }
            }
        });
    }

}
