/*
 * Runs the SDK init step. It picks the API host and test mode from extras config, the channel read
 * from the package and the debug flag, then waits up to about 3000 ms for the device OAID before
 * posting the init request. exectue sets the ApiClient, HGameLogUtils and HttpClient statics.
 * requestInit posts a signed timestamp and stores the returned RetryPolicy in SdkState, which
 * PluginManageRole later reads to start its heartbeat. Success runs the caller's
 * HGameBindingAction and failure goes to the init notifier; a test_channel build skips both the
 * wait and the request.
 */
package com.evretro.hgame_sdk_base.imp.plug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.config.HGameWebViewKey;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.net.ApiCallback;
import com.evretro.hgame_sdk_base.net.ApiClient;
import com.evretro.hgame_sdk_base.net.ApiError;
import com.evretro.hgame_sdk_base.net.CommonParams;
import com.evretro.hgame_sdk_base.net.HttpClient;
import com.evretro.hgame_sdk_base.net.RetryPolicy;
import com.evretro.hgame_sdk_base.obfuscated.ChannelInfo;
import com.evretro.hgame_sdk_base.obfuscated.ChannelReader;
import com.evretro.hgame_sdk_base.obfuscated.OaidHelper;
import com.evretro.hgame_sdk_base.obfuscated.OaidListener;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.Sha3Utils;
import com.evretro.hgame_sdk_base.utils.SignatureUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManageInit extends BasePluginManage {

    @Override
    public HGameType getType() {
        return HGameType.INIT;
    }

    /**
     * Main-looper handler that posts and cancels the OAID timeout.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void exectue(Object... args) {
        // With no arguments the method returns at once, so the caller's action never runs.
        if (args == null || args.length < 1) return;

        HGameBindingAction initAction = null;

        // The last HGameBindingAction in args is used, and arguments of other types are ignored.
        for (Object arg : args) {
            if (arg instanceof HGameBindingAction) {
                initAction = ((HGameBindingAction) arg);
            }
        }

        if (initAction == null) {
            return;
        }

        // The environment outer_test selects the QA host and test mode; any other value, including
        // a missing one, selects the production host.
        String environment = HGameExt.getInstance().getExtrasConfig("CORAL_ENVIRONMENT");

        if ("outer_test".equalsIgnoreCase(environment)) {
            ApiClient.baseUrl = "https://api-qa.game-sdk.example/";
            ApiClient.testMode = true;
            HGameWebViewKey.initUrl(true);
        } else {
            ApiClient.baseUrl = "https://api.game-sdk.example/";
            ApiClient.testMode = false;
            HGameWebViewKey.initUrl(false);
        }
        // A manifest meta-data hgame_api_url points the SDK at another platform host.
        String apiUrl = HGameExt.getInstance().getExtrasConfig("hgame_api_url");
        // This runs after the environment branch so that it overrides either host, but it leaves
        // testMode as that branch set it.
        if (!TextUtils.isEmpty(apiUrl)) {
            ApiClient.baseUrl = apiUrl;
        }

        String channel = "";
        // A failure to read the channel is only printed; channel then stays empty, which cannot
        // force test mode below.
        try {
            ChannelInfo ch = ChannelReader.readChannel(HGameAppUtils.application.getApplicationContext());
            if (ch != null) {
                channel = ch.channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean debugMode = HGameExt.getInstance().isDebugMode();
        Log.d("hgame_log", "超级无敌渠道 " + channel + "  " + debugMode);
        // Test mode can only be switched on here, never off: the debug flag or a channel name
        // containing xxm forces it even with the production host.
        if (debugMode || (!TextUtils.isEmpty(channel) && channel.contains("xxm"))) {
            ApiClient.testMode = true;
        }
        // Logging and HTTP debug output follow the final testMode, so these lines must come after
        // every change to it above.
        HGameLogUtils.init(ApiClient.testMode);
        HttpClient.getInstance().debugLog = ApiClient.testMode;

        final HGameBindingAction action = initAction;
        // A test_channel build reports success at once, with no OAID wait and no request, and
        // never sets SdkState.retryPolicy, so role sync then starts no heartbeat.
        if ("test_channel".equals(HGameExt.getInstance().getChannelName())) {
            action.call();
            return;
        }

        final HGameBindingAction initActionWrapper = new HGameBindingAction() {
            @Override
            public void call() {
                requestInit(action, mainHandler);
            }
        };

        // If CommonParams already holds an OAID there is no wait, and the request is sent
        // synchronously on this thread.
        if (!TextUtils.isEmpty(CommonParams.oaid)) {
            initActionWrapper.call();
            return;
        }
        // Guards onOaidReady, because the listener, the timeout and the catch block below can each
        // try to start the request.
        final AtomicBoolean executed = new AtomicBoolean(false);
        // Runs the init request at most once, whether the OAID arrives or the timeout fires first
        final Runnable onOaidReady = new Runnable() {
            @Override
            public void run() {
                if (executed.compareAndSet(false, true)) {
                    initActionWrapper.call();
                }
            }
        };

        final Runnable onTimeout = new Runnable() {
            @Override
            public void run() {
                Log.d("hgame_log", "获取 OAID 超时，继续初始化");
                onOaidReady.run();
            }
        };
        // The timeout is posted before the OAID lookup, so a lookup that never calls back still
        // lets init go ahead after 3000 ms.
        mainHandler.postDelayed(onTimeout, 3000L);
        try {
            Context context = HGameAppUtils.application;
            OaidListener oaidListener = new OaidListener() {
                @Override
                public void OnOAIDValid(String oaid) {
                    // A null OAID is stored as an empty string, and the request still goes ahead.
                    CommonParams.oaid = oaid == null ? "" : oaid;
                    HGameLogUtils.d("获取到了 OAID " + oaid);
                    // Cancelling the timeout avoids a second run of the timeout's log line;
                    // executed already blocks a second request.
                    mainHandler.removeCallbacks(onTimeout);
                    onOaidReady.run();
                }
            };
            // With no application context nothing calls the listener, so init waits for the
            // timeout.
            if (context != null) {
                Context appContext = context.getApplicationContext();
                OaidHelper.listener = oaidListener;
                // An OAID that OaidHelper already holds is delivered synchronously through the
                // listener just set, so the request can be sent before exectue returns.
                if (!TextUtils.isEmpty(OaidHelper.oaid)) {
                    try {
                        OaidListener listener = OaidHelper.listener;
                        if (listener != null) {
                            listener.OnOAIDValid(OaidHelper.oaid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Otherwise the listener waits for the result of requestOaid; if the listener
                    // is not called within 3000 ms, the timeout starts the request.
                    OaidHelper.requestOaid(appContext);
                }
            }
        } catch (Throwable e) {
            // Any Throwable in the lookup, including one thrown on the listener path, cancels the
            // timeout and starts the request right away.
            mainHandler.removeCallbacks(onTimeout);
            Log.e("hgame_log", "获取 OAID 异常，继续初始化：" + e.getMessage());
            onOaidReady.run();
        }
    }

    /**
     * Posts the init request with a timestamp in Unix seconds and packSignHash. packSignHash is
     * the SHA3 hex of the app signature MD5 followed by that timestamp: for signature string S and
     * time 1234, the hashed source is S + "1234". A null signature counts as empty.
     */
    private void requestInit(final HGameBindingAction action, Handler mainHandler) {
        String signKey = SignatureUtils.getSignatureMd5(HGameAppUtils.application);
        long time = System.currentTimeMillis() / 1000;
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", time);
            String signSource = (signKey == null ? "" : signKey) + time;
            json.put("packSignHash", Sha3Utils.sha3Hex(signSource));
            HGameLogUtils.e(signSource + "         " + time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().postJson("api/v1/open/sdk/init", ApiClient.baseUrl, json, new ApiCallback() {
            @Override
            public Object handlerDataParse(String json) throws JSONException {
                // A response without a data object makes getJSONObject throw JSONException here.
                JSONObject data = new JSONObject(json).getJSONObject("data");
                RetryPolicy retryPolicy = new RetryPolicy();
                // heartInterval is in seconds; it is 0 when absent, which starts no heartbeat in
                // role sync.
                retryPolicy.heartInterval = data.optInt("heartInterval", 0);
                return retryPolicy;
            }

            @Override
            public void onApiRequestFail(ApiError errorInfo) {
                super.onApiRequestFail(errorInfo);
                // The error code is passed as a string together with the server message; for
                // example, code 500 becomes "500".
                HGameFunctionSdk.getInstance().getInitNotifier().onFailed("" + errorInfo.code, errorInfo.message);
            }

            @Override
            public void onApiRequestSuccessed(Object data) {
                RetryPolicy retryPolicy = (RetryPolicy) data;
                // The caller's action runs before the policy is stored, so anything it reads
                // synchronously from SdkState.retryPolicy is still the previous value.
                action.call();
                SdkState.retryPolicy = retryPolicy;
            }
        });
    }
}
