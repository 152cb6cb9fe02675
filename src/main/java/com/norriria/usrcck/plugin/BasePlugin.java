/*
 * Base for ad-platform plugins. Subclasses implement the report hooks, and this class supplies
 * shared background reporting of register, login and payment callbacks to the server named by
 * BstConfig.DOMAIN. All network reports run on one static single-thread executor, so they go out
 * one at a time in submission order across every instance. A payment start report yields a
 * callbackId that is stored per orderId. A later result report looks that id up and is skipped
 * when the start report failed. A FIFO queue lets subclasses track orders that still await a
 * result.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.HttpUnit;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class BasePlugin {
    private static final String CALLBACK_REGISTER_PATH = "/controller/advertising.ashx?action=callback_reg";
    private static final String CALLBACK_LOGIN_PATH = "/controller/advertising.ashx?action=callback_login";
    private static final String CALLBACK_START_PATH = "/controller/advertising.ashx?action=callback_pay_start";
    private static final String CALLBACK_RESULT_PATH = "/controller/advertising.ashx?action=callback_pay_result";
    /**
     * One worker thread shared by every instance and never shut down: tasks run strictly in
     * submission order, and a slow HTTP call delays every later report.
     */
    private static final ExecutorService AD_CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Used to hand listener callbacks back to the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set by activate only while still null, but replaced by every onCreate.
     */
    protected Activity activity;
    protected OnLoginCallback callback;
    protected String TAG = "BasePlugin";
    /**
     * Reset to empty when a start report begins and filled when it finishes; volatile because the
     * executor thread writes it while other threads read it.
     */
    protected volatile String callbackId = "";
    protected volatile String callbackOrderId = "";
    /**
     * Maps orderId, with null stored as empty, to a callbackId. It only ever holds ids from
     * successful start reports.
     */
    private final Map<String, String> callbackIdMap = new ConcurrentHashMap<>();
    /**
     * Order ids awaiting a payment result, oldest first; duplicates are allowed.
     */
    private final Queue<String> pendingCallbackOrderIds = new ConcurrentLinkedQueue<>();
    protected SDKParams sdkParams;
    protected boolean isInit;

    /**
     * Receives a start report's callbackId on the main thread; the id is empty when the report
     * failed.
     */
    public interface AdvertisingCallbackStartListener {
        void onCallbackStart(String callbackId);
    }

    public BasePlugin(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
        this.TAG = sdkParams.tag;
    }

    /**
     * Keeps the first activity given and ignores later ones, unlike onCreate.
     */
    public void activate(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    public abstract void init(Application application);

    public abstract void registerReport(String enid, String adplatform);

    public abstract void loginReport(String uid);

    public abstract void roleInfoReport(ProxyRole proxyRole);

    public abstract void payReport(boolean success, String userId, String goodsID, String goodsName, String extra, double amount, String orderId, String promotionId);

    public abstract void createOrderReport(String userId, String goodsID, String goodsName, String extra, double amount, String orderId, String promotionId);

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    protected String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Clears this order's old id synchronously, so a result lookup made before the new start
     * completes finds nothing rather than a stale id. The HTTP call then runs on the executor.
     * Afterwards callbackId, callbackOrderId and the map are updated, and the listener is notified
     * even when the id is empty.
     */
    protected void reportAdvertisingCallbackStart(final String orderId, final String adplatform, final String requestJson, final AdvertisingCallbackStartListener listener) {
        this.callbackIdMap.remove(emptyIfNull(orderId));
        this.callbackId = "";
        this.callbackOrderId = emptyIfNull(orderId);
        AD_CALLBACK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String currentCallbackId = BasePlugin.this.doReportAdvertisingCallbackStart(orderId, adplatform, requestJson);
                BasePlugin.this.callbackId = currentCallbackId;
                BasePlugin.this.callbackOrderId = BasePlugin.this.emptyIfNull(orderId);
                // An empty id covers several cases: a missing domain, no response, a status other
                // than 1, a parse error, or a missing id field. Removing the key keeps later
                // result reports for this order skipped.
                if (TextUtils.isEmpty(currentCallbackId)) {
                    BasePlugin.this.callbackIdMap.remove(BasePlugin.this.emptyIfNull(orderId));
                    BstLog.w(BasePlugin.this.TAG, "广告付费开始上报超时或失败，未获取callbackId，后续结果上报将跳过，orderId:" + orderId);
                } else {
                    BasePlugin.this.callbackIdMap.put(BasePlugin.this.emptyIfNull(orderId), currentCallbackId);
                    BstLog.i(BasePlugin.this.TAG, "广告付费开始上报已完成，callbackId:" + currentCallbackId + "，orderId:" + orderId);
                }
                BasePlugin.this.notifyAdvertisingCallbackStart(listener, currentCallbackId);
            }
        });
    }

    /**
     * Blocks on the HTTP post, so it must run off the main thread. It returns the response's id
     * only when status is 1, and an empty string otherwise. For example, {"status":1,"id":"42"}
     * yields "42", while {"status":0} yields "".
     */
    private String doReportAdvertisingCallbackStart(String orderId, String adplatform, String requestJson) {
        String domain = BstConfig.DOMAIN;
        if (TextUtils.isEmpty(domain)) {
            BstLog.w(this.TAG, "广告付费开始上报跳过，域名为空，orderId:" + orderId);
            return "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderid", emptyIfNull(orderId));
        params.put("adplatform", adplatform);
        params.put("event_type", "付费");
        params.put("outereventid", "");
        params.put("eventtimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("requestjson", emptyIfNull(requestJson));
        params.put("callbackamount", "");
        String url = joinUrl(domain, CALLBACK_START_PATH);
        BstLog.i(this.TAG, "广告付费开始上报请求，url:" + url + "，params:" + params.toString());
        String result = HttpUnit.PostForm(url, params);
        BstLog.i(this.TAG, "广告付费开始上报返回，orderId:" + orderId + "，result:" + result);
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        try {
            JSONObject response = new JSONObject(result);
            // optInt gives 0 for a missing or non-numeric status, so such responses count as
            // failures.
            if (response.optInt("status") == 1) {
                return response.optString("id");
            }
            BstLog.w(this.TAG, "广告付费开始上报失败，orderId:" + orderId + "，result:" + result);
            return "";
        } catch (Exception e) {
            BstLog.e(this.TAG, "广告付费开始上报解析失败，orderId:" + orderId + "，result:" + result, e);
            return "";
        }
    }

    /**
     * A null listener means nothing is delivered. The executor thread that calls this has no
     * Looper, so in practice the callback is posted to the main thread; the direct-run branch
     * applies only to calls made on the main thread.
     */
    private void notifyAdvertisingCallbackStart(final AdvertisingCallbackStartListener listener, final String callbackId) {
        if (listener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                listener.onCallbackStart(callbackId);
            }
        };
        // Deliver the callback on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * An empty callbackId means nothing is sent. Otherwise the outcome is posted on the executor,
     * with success sent as its decimal string (1 becomes "1"). The server response is only logged,
     * never checked.
     */
    protected void reportAdvertisingCallbackResult(final String callbackId, final int success, final String responseJson) {
        if (TextUtils.isEmpty(callbackId)) {
            BstLog.w(this.TAG, "广告付费结果上报跳过，开始上报超时或失败未获取callbackId，success:" + success);
        } else {
            AD_CALLBACK_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The domain is read when the task runs, not when it was queued.
                    String domain = BstConfig.DOMAIN;
                    if (TextUtils.isEmpty(domain)) {
                        BstLog.w(BasePlugin.this.TAG, "广告付费结果上报跳过，域名为空，callbackId:" + callbackId);
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("id", callbackId);
                    params.put("success", String.valueOf(success));
                    params.put("responsejson", BasePlugin.this.emptyIfNull(responseJson));
                    String url = BasePlugin.this.joinUrl(domain, BasePlugin.CALLBACK_RESULT_PATH);
                    BstLog.i(BasePlugin.this.TAG, "广告付费结果上报请求，url:" + url + "，params:" + params.toString());
                    String result = HttpUnit.PostForm(url, params);
                    BstLog.i(BasePlugin.this.TAG, "广告付费结果上报返回，callbackId:" + callbackId + "，result:" + result);
                }
            });
        }
    }

    /**
     * Null enid or adplatform values are sent as empty strings, and the response is only logged.
     */
    protected void reportRegisterCallbackResult(final String enid, final String adplatform) {
        AD_CALLBACK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String domain = BstConfig.DOMAIN;
                if (TextUtils.isEmpty(domain)) {
                    BstLog.w(BasePlugin.this.TAG, "广告注册结果上报跳过，域名为空，enid:" + enid);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("enid", BasePlugin.this.emptyIfNull(enid));
                params.put("adplatform", BasePlugin.this.emptyIfNull(adplatform));
                String url = BasePlugin.this.joinUrl(domain, BasePlugin.CALLBACK_REGISTER_PATH);
                BstLog.i(BasePlugin.this.TAG, "广告注册结果上报请求，url:" + url + "，params:" + params.toString());
                String result = HttpUnit.PostForm(url, params);
                BstLog.i(BasePlugin.this.TAG, "广告注册结果上报返回，enid:" + enid + "，result:" + result);
            }
        });
    }

    /**
     * The lookup happens at call time on the caller's thread. A start report still waiting on the
     * executor therefore yields no id, and the result is skipped. The entry stays in the map after
     * use.
     */
    protected void reportAdvertisingCallbackResultByOrderId(String orderId, int success, String responseJson) {
        String callbackId = this.callbackIdMap.get(emptyIfNull(orderId));
        if (TextUtils.isEmpty(callbackId)) {
            BstLog.w(this.TAG, "广告付费结果上报跳过，orderId对应的callbackId为空，可能开始上报超时或失败，orderId:" + orderId + "，success:" + success);
        } else {
            reportAdvertisingCallbackResult(callbackId, success, responseJson);
        }
    }

    protected void enqueuePendingAdvertisingCallbackOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            BstLog.w(this.TAG, "广告付费待结果队列入队跳过，orderId为空");
        } else {
            this.pendingCallbackOrderIds.offer(orderId);
            BstLog.i(this.TAG, "广告付费待结果队列入队，orderId:" + orderId);
        }
    }

    /**
     * Removes a single matching entry, even if the id was queued more than once.
     */
    protected void removePendingAdvertisingCallbackOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        boolean removed = this.pendingCallbackOrderIds.remove(orderId);
        BstLog.i(this.TAG, "广告付费待结果队列移除，orderId:" + orderId + "，removed:" + removed);
    }

    /**
     * Returns null when the queue is empty.
     */
    protected String pollPendingAdvertisingCallbackOrder() {
        String orderId = this.pendingCallbackOrderIds.poll();
        BstLog.i(this.TAG, "广告付费待结果队列出队，orderId:" + orderId);
        return orderId;
    }

    /**
     * Writes the amount without trailing zeros or an exponent, then appends 元. For example, 12.50
     * gives "12.5元", and 100.0 gives "100元" because toPlainString expands the stripped 1E+2.
     */
    protected String formatAmountYuan(double amount) {
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString() + "元";
    }

    /**
     * Joins with exactly one slash between the parts. "host/" plus "/p" drops one slash, "host"
     * plus "p" adds one, and a single slash on either side is kept as is. The domain must be
     * non-null; callers check it is non-empty first.
     */
    private String joinUrl(String domain, String path) {
        if (domain.endsWith("/") && path.startsWith("/")) {
            return domain.substring(0, domain.length() - 1) + path;
        }
        if (domain.endsWith("/") || path.startsWith("/")) {
            return domain + path;
        }
        return domain + "/" + path;
    }

    /**
     * Same pattern as the register report, keyed by uid instead of enid.
     */
    protected void reportLoginCallbackResult(final String uid, final String adplatform) {
        AD_CALLBACK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String domain = BstConfig.DOMAIN;
                if (TextUtils.isEmpty(domain)) {
                    BstLog.w(BasePlugin.this.TAG, "广告登录结果上报跳过，域名为空，uid:" + uid);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("uid", BasePlugin.this.emptyIfNull(uid));
                params.put("adplatform", BasePlugin.this.emptyIfNull(adplatform));
                String url = BasePlugin.this.joinUrl(domain, BasePlugin.CALLBACK_LOGIN_PATH);
                BstLog.i(BasePlugin.this.TAG, "广告登录结果上报请求，url:" + url + "，params:" + params.toString());
                String result = HttpUnit.PostForm(url, params);
                BstLog.i(BasePlugin.this.TAG, "广告登录结果上报返回，uid:" + uid + "，result:" + result);
            }
        });
    }

    /**
     * The account and lifecycle hooks from here on do nothing by default; subclasses override what
     * they need.
     */
    public void loginResult(String msg) {
    }

    public void logout() {
    }

    /**
     * Only stores the callback; the subclass decides when to invoke it.
     */
    public void login(OnLoginCallback callback) {
        this.callback = callback;
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
