/*
 * Keeps a list of pending payment orders as a JSON array in SharedPreferences, with the newest
 * order first, and checks each one against a remote query endpoint on a single background thread
 * until the list is empty. enqueueOrder prepends an order and starts polling. Each round snapshots
 * the list, drops orders older than fifteen minutes and queries the rest; for an order confirmed
 * paid, it claims settlement through trySettleOrder, tells the listener and removes the order.
 * queueLock guards every read-modify-write of the stored array, taskLock guards the executor and
 * its future, and settleLock guards the in-memory set of settled ids. Polling stops itself
 * whenever a removal or a round leaves the list empty.
 */
package com.norriria.usrcck.units;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPayQueueManager {

    private static final String TAG = "OrderPayQueueManager";
    private static final String STORE_NAME = "localStore";
    private static final String QUEUE_KEY = "order_pay_queue";
    private static final String FIELD_ORDER_ID = "order_id";
    private static final String FIELD_IS_PAY = "is_pay";
    private static final String FIELD_ORDER_TIME = "order_time";
    private static final String FIELD_PAY_REPORT_JSON = "pay_report_json";

    private static final String QUERY_PATH = "/controller/gameorder.ashx?action=query_order_h5";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * 15 × 60 × 1000 = 900000 ms; an unpaid order older than this is removed without being
     * queried.
     */
    private static final long ORDER_TIMEOUT_MS = 15 * 60 * 1000L;
    /**
     * Used as a fixed delay counted from the end of one round, so a slow HTTP call pushes the next
     * round back instead of overlapping it.
     */
    private static final long POLL_DELAY_SECONDS = 5L;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile OrderPayQueueManager instance;

    private final Context context;
    private final SharedPreferences sharedPreferences;
    private final Object queueLock = new Object();
    private final Object taskLock = new Object();
    private final Object settleLock = new Object();
    /**
     * Lives only in memory, so it is empty after a process restart; ids are only ever added, so it
     * grows by one per settled order for the life of the process.
     */
    private final Set<String> settledOrderIds = new HashSet<>();

    /**
     * This field and pollFuture are read and replaced only under taskLock.
     */
    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> pollFuture;
    /**
     * Written without a lock; notifyOrderPaid copies it into a local so its null check and its
     * call see the same value.
     */
    private PayResultListener payResultListener;

    public interface PayResultListener {
        void onOrderQueryPaid(String orderId, JSONObject payReportData);
    }

    private OrderPayQueueManager(Context context) {
        // Keeping only the application context stops the singleton from holding on to whatever
        // component first called getInstance.
        this.context = context.getApplicationContext();
        this.sharedPreferences = this.context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument and return the
     * same instance.
     */
    public static OrderPayQueueManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderPayQueueManager.class) {
                if (instance == null) {
                    instance = new OrderPayQueueManager(context);
                }
            }
        }
        return instance;
    }

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
        BstLog.i(TAG, "订单查询监听已设置:" + (payResultListener != null));
    }

    /**
     * Builds a new array with the fresh entry at index 0, then copies the old entries, leaving out
     * any with the same id; e.g. stored [B, A] plus enqueue A gives [A, B], with A's time reset
     * and any pay_report_json it had dropped.
     */
    public void enqueueOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            BstLog.w(TAG, "订单入队跳过，订单号为空");
            return;
        }

        synchronized (queueLock) {
            JSONArray oldQueue = readQueueLocked();
            JSONArray newQueue = new JSONArray();
            boolean containsOld = false;
            try {
                JSONObject item = new JSONObject();
                item.put(FIELD_ORDER_ID, orderId);
                item.put(FIELD_IS_PAY, 0);
                item.put(FIELD_ORDER_TIME, nowTimeString());
                newQueue.put(item);
                for (int i = 0; i < oldQueue.length(); i++) {
                    JSONObject oldItem = oldQueue.optJSONObject(i);
                    if (oldItem != null && !TextUtils.equals(orderId, oldItem.optString(FIELD_ORDER_ID))) {
                        newQueue.put(oldItem);
                    } else if (oldItem != null) {
                        containsOld = true;
                    }
                }
                saveQueueLocked(newQueue);
                BstLog.i(TAG, "订单入队完成，orderId:" + orderId
                        + "，旧队列长度:" + oldQueue.length()
                        + "，新队列长度:" + newQueue.length()
                        + "，是否移除旧记录:" + containsOld);
            } catch (Exception e) {
                BstLog.e(TAG, "订单入队失败，orderId:" + orderId, e);
                // On failure nothing is saved and polling is not started.
                return;
            }
        }
        // Called after queueLock is released; stopPollingIfQueueEmpty takes taskLock and then
        // queueLock, so taking taskLock while holding queueLock here could deadlock against it.
        startPollingIfNeeded();
    }

    /**
     * Rebuilds the array from copies of every entry and attaches a copy of payReportData to each
     * entry with this id. It saves only on a match, so it has effect only after enqueueOrder has
     * stored the id.
     */
    public void savePayReportData(String orderId, JSONObject payReportData) {
        if (TextUtils.isEmpty(orderId) || payReportData == null) {
            BstLog.w(TAG, "保存插件付费上报参数跳过，orderId或payReportData为空，orderId:" + orderId);
            return;
        }

        synchronized (queueLock) {
            JSONArray oldQueue = readQueueLocked();
            JSONArray newQueue = new JSONArray();
            boolean updated = false;
            try {
                for (int i = 0; i < oldQueue.length(); i++) {
                    JSONObject item = oldQueue.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    JSONObject newItem = new JSONObject(item.toString());
                    if (TextUtils.equals(orderId, newItem.optString(FIELD_ORDER_ID))) {
                        newItem.put(FIELD_PAY_REPORT_JSON, new JSONObject(payReportData.toString()));
                        updated = true;
                    }
                    newQueue.put(newItem);
                }
                if (updated) {
                    saveQueueLocked(newQueue);
                    BstLog.i(TAG, "已保存插件付费上报参数到本地队列，orderId:" + orderId + "，payReportData:" + payReportData);
                } else {
                    BstLog.w(TAG, "保存插件付费上报参数未命中本地订单，orderId:" + orderId);
                }
            } catch (Exception e) {
                BstLog.e(TAG, "保存插件付费上报参数异常，orderId:" + orderId, e);
            }
        }
    }

    /**
     * Returns a copy of the first matching entry's saved data, or null for an empty id, an unknown
     * order or an order without saved data.
     */
    public JSONObject getPayReportData(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        synchronized (queueLock) {
            JSONArray queue = readQueueLocked();
            for (int i = 0; i < queue.length(); i++) {
                JSONObject item = queue.optJSONObject(i);
                if (item == null || !TextUtils.equals(orderId, item.optString(FIELD_ORDER_ID))) {
                    continue;
                }
                JSONObject payReportData = item.optJSONObject(FIELD_PAY_REPORT_JSON);
                if (payReportData == null) {
                    BstLog.w(TAG, "本地订单未保存插件付费上报参数，orderId:" + orderId);
                    return null;
                }
                try {
                    return new JSONObject(payReportData.toString());
                } catch (Exception e) {
                    BstLog.e(TAG, "复制插件付费上报参数异常，orderId:" + orderId, e);
                    return null;
                }
            }
        }
        BstLog.w(TAG, "读取插件付费上报参数未命中本地订单，orderId:" + orderId);
        return null;
    }

    /**
     * Removes every entry with this id along with any non-object entries, and saves even when
     * nothing matched.
     */
    public void removeOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            BstLog.w(TAG, "移除订单跳过，订单号为空");
            return;
        }

        boolean removed = false;
        int oldLength;
        int newLength;
        boolean emptyAfterRemove;
        synchronized (queueLock) {
            JSONArray oldQueue = readQueueLocked();
            JSONArray newQueue = new JSONArray();
            oldLength = oldQueue.length();
            for (int i = 0; i < oldQueue.length(); i++) {
                JSONObject item = oldQueue.optJSONObject(i);
                if (item == null || TextUtils.equals(orderId, item.optString(FIELD_ORDER_ID))) {
                    if (item != null) {
                        removed = true;
                    }
                } else {
                    newQueue.put(item);
                }
            }
            saveQueueLocked(newQueue);
            newLength = newQueue.length();
            emptyAfterRemove = newLength == 0;
        }
        BstLog.i(TAG, "移除订单完成，orderId:" + orderId
                + "，是否命中:" + removed
                + "，旧队列长度:" + oldLength
                + "，新队列长度:" + newLength);
        // The stop check runs after queueLock is released, for the same lock-order reason as in
        // enqueueOrder.
        if (emptyAfterRemove) {
            BstLog.i(TAG, "队列已空，准备停止订单轮询");
            stopPollingIfQueueEmpty();
        }
    }

    /**
     * Index 0 is the most recently enqueued order, because enqueueOrder prepends; an empty queue
     * yields "".
     */
    public String getLatestOrderId() {
        synchronized (queueLock) {
            JSONArray queue = readQueueLocked();
            JSONObject first = queue.optJSONObject(0);
            String orderId = first == null ? "" : first.optString(FIELD_ORDER_ID);
            BstLog.i(TAG, "读取最新订单号，orderId:" + orderId + "，队列长度:" + queue.length());
            return orderId;
        }
    }

    /**
     * The first caller for a given id gets true; every later call for that id gets false until the
     * process restarts, so only one caller goes on to settle an order.
     */
    public boolean trySettleOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            BstLog.w(TAG, "抢占支付结算跳过，订单号为空");
            return false;
        }
        synchronized (settleLock) {
            if (settledOrderIds.contains(orderId)) {
                BstLog.i(TAG, "重复支付结算已忽略，orderId:" + orderId);
                return false;
            }
            settledOrderIds.add(orderId);
            BstLog.i(TAG, "支付结算抢占成功，orderId:" + orderId);
            return true;
        }
    }

    public void startPollingIfNeeded() {
        if (isQueueEmpty()) {
            BstLog.i(TAG, "启动轮询跳过，本地订单队列为空");
            stopPollingIfQueueEmpty();
            return;
        }
        synchronized (taskLock) {
            // A future that is neither cancelled nor done means a polling task is still scheduled,
            // so a second one is not created.
            if (pollFuture != null && !pollFuture.isCancelled() && !pollFuture.isDone()) {
                BstLog.i(TAG, "订单轮询已在运行，跳过重复启动");
                return;
            }
            // A shut-down executor cannot take new tasks, so a fresh single-thread one replaces it
            // after stopPolling.
            if (executorService == null || executorService.isShutdown() || executorService.isTerminated()) {
                executorService = Executors.newSingleThreadScheduledExecutor();
            }
            // The initial delay is 0, so the first round runs straight away.
            pollFuture = executorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    pollOnceSafely();
                }
            }, 0L, POLL_DELAY_SECONDS, TimeUnit.SECONDS);
            BstLog.i(TAG, "订单轮询已启动，间隔秒:" + POLL_DELAY_SECONDS);
        }
    }

    public void stopPolling() {
        synchronized (taskLock) {
            boolean hadPollFuture = pollFuture != null;
            boolean hadExecutor = executorService != null;
            if (pollFuture != null) {
                // cancel(false) does not interrupt a round that is running; this matters because
                // stopPolling is reached from inside pollOnce on the executor thread itself.
                pollFuture.cancel(false);
                pollFuture = null;
            }
            if (executorService != null) {
                executorService.shutdown();
                executorService = null;
            }
            if (hadPollFuture || hadExecutor) {
                BstLog.i(TAG, "订单轮询已停止");
            }
        }
    }

    /**
     * Checks the queue again while holding taskLock: an order enqueued after the caller saw it
     * empty is either seen here, or its startPollingIfNeeded runs after this stop and restarts.
     */
    private void stopPollingIfQueueEmpty() {
        synchronized (taskLock) {
            if (isQueueEmpty()) {
                stopPolling();
            }
        }
    }

    /**
     * An exception that escapes a scheduleWithFixedDelay task cancels all later runs, so it is
     * caught and logged here.
     */
    private void pollOnceSafely() {
        try {
            pollOnce();
        } catch (Exception e) {
            BstLog.e(TAG, "订单轮询执行异常", e);
        }
    }

    /**
     * Works on a snapshot so that the network calls run without holding queueLock; the queue can
     * change during the round.
     */
    private void pollOnce() {
        List<JSONObject> snapshot = getQueueSnapshot();
        BstLog.i(TAG, "订单轮询开始，本轮快照数量:" + snapshot.size());
        if (snapshot.isEmpty()) {
            BstLog.i(TAG, "订单轮询发现队列为空，准备停止");
            stopPollingIfQueueEmpty();
            return;
        }

        for (JSONObject item : snapshot) {
            // enqueueOrder always writes is_pay as 0, so this skips only entries with a different
            // value; such entries are not removed here.
            if (item == null || item.optInt(FIELD_IS_PAY, 0) != 0) {
                BstLog.i(TAG, "订单轮询跳过无效或已支付快照:" + item);
                continue;
            }
            String orderId = item.optString(FIELD_ORDER_ID);
            if (TextUtils.isEmpty(orderId)) {
                BstLog.w(TAG, "订单轮询跳过订单号为空的快照:" + item);
                continue;
            }
            if (isOrderTimeout(item.optString(FIELD_ORDER_TIME))) {
                BstLog.i(TAG, "订单已超过15分钟，移出队列，orderId:" + orderId + "，orderTime:" + item.optString(FIELD_ORDER_TIME));
                removeOrder(orderId);
                continue;
            }
            // Rechecks the live queue because the snapshot may be stale: removeOrder or
            // enqueueOrder on another thread may have dropped this entry.
            if (!containsOrder(orderId)) {
                BstLog.i(TAG, "订单轮询跳过，订单已被其他回调移除，orderId:" + orderId);
                continue;
            }
            if (queryOrderPaid(orderId)) {
                BstLog.i(TAG, "订单查询确认已支付，准备移除，orderId:" + orderId);
                // Both branches remove the order; only the caller that wins the settlement claim
                // notifies the listener.
                if (trySettleOrder(orderId)) {
                    // Takes pay_report_json from the snapshot, so data saved by savePayReportData
                    // after this round began is not passed on.
                    notifyOrderPaid(orderId, item.optJSONObject(FIELD_PAY_REPORT_JSON));
                    removeOrder(orderId);
                } else {
                    BstLog.i(TAG, "订单查询已支付但结算已被其他路径处理，仅移除队列，orderId:" + orderId);
                    removeOrder(orderId);
                }
            } else {
                BstLog.i(TAG, "订单查询未确认支付，保留等待下一轮，orderId:" + orderId);
            }
        }

        // Checks again because removals during the loop may have emptied the queue.
        if (isQueueEmpty()) {
            BstLog.i(TAG, "订单轮询结束后队列为空，准备停止");
            stopPollingIfQueueEmpty();
        } else {
            BstLog.i(TAG, "订单轮询结束，队列仍有订单，等待下一轮");
        }
    }

    /**
     * Posts out_trade_no as a form field. The order counts as paid only if the JSON reply has
     * status 1 and is_pay 1; optInt reads a missing field as 0. An empty domain, an empty reply or
     * a parse error returns false, which keeps the order until it times out.
     */
    private boolean queryOrderPaid(String orderId) {
        String domain = BstConfig.DOMAIN;
        if (TextUtils.isEmpty(domain)) {
            BstLog.w(TAG, "订单查询跳过，游戏联盟域名为空，orderId:" + orderId);
            return false;
        }

        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", orderId);
        String url = joinUrl(domain, QUERY_PATH);
        BstLog.i(TAG, "订单查询请求开始，url:" + url + "，out_trade_no:" + orderId);
        String result = HttpUnit.PostForm(url, params);
        BstLog.i(TAG, "订单查询请求返回，orderId:" + orderId + "，result:" + result);
        if (TextUtils.isEmpty(result)) {
            BstLog.w(TAG, "订单查询返回为空，orderId:" + orderId);
            return false;
        }

        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            int isPay = json.optInt("is_pay");
            BstLog.i(TAG, "订单查询解析完成，orderId:" + orderId + "，status:" + status + "，is_pay:" + isPay);
            return status == 1 && isPay == 1;
        } catch (Exception e) {
            BstLog.e(TAG, "订单查询解析失败，orderId:" + orderId + "，result:" + result, e);
            return false;
        }
    }

    private void notifyOrderPaid(final String orderId, final JSONObject payReportData) {
        PayResultListener listener = payResultListener;
        if (listener != null) {
            BstLog.i(TAG, "订单查询先返回支付成功，通知SDK onPay，orderId:" + orderId);
            // The listener runs on the polling thread, not on the main thread.
            listener.onOrderQueryPaid(orderId, payReportData);
            return;
        }

        BstLog.w(TAG, "订单查询已支付但监听为空，orderId:" + orderId);
    }

    /**
     * Entries come from a freshly parsed array, so changing them does not touch the stored queue.
     */
    private List<JSONObject> getQueueSnapshot() {
        List<JSONObject> snapshot = new ArrayList<>();
        synchronized (queueLock) {
            JSONArray queue = readQueueLocked();
            for (int i = 0; i < queue.length(); i++) {
                JSONObject item = queue.optJSONObject(i);
                if (item != null) {
                    snapshot.add(item);
                }
            }
        }
        return snapshot;
    }

    private boolean isQueueEmpty() {
        synchronized (queueLock) {
            return readQueueLocked().length() == 0;
        }
    }

    private boolean containsOrder(String orderId) {
        synchronized (queueLock) {
            JSONArray queue = readQueueLocked();
            for (int i = 0; i < queue.length(); i++) {
                JSONObject item = queue.optJSONObject(i);
                if (item != null && TextUtils.equals(orderId, item.optString(FIELD_ORDER_ID))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Callers must hold queueLock. A missing key reads as "[]"; corrupt JSON reads as an empty
     * array, so the next save replaces whatever was stored.
     */
    private JSONArray readQueueLocked() {
        String queueJson = sharedPreferences.getString(QUEUE_KEY, "[]");
        try {
            return new JSONArray(queueJson);
        } catch (Exception e) {
            BstLog.e(TAG, "读取订单队列失败，queueJson:" + queueJson, e);
            return new JSONArray();
        }
    }

    private void saveQueueLocked(JSONArray queue) {
        // commit writes synchronously and blocks the calling thread; its boolean result is not
        // checked.
        sharedPreferences.edit().putString(QUEUE_KEY, queue.toString()).commit();
        BstLog.i(TAG, "订单队列已保存:" + queue.toString());
    }

    /**
     * An empty or unparsable time counts as expired. Example: an order at 10:00:00 checked at
     * 10:15:01 gives 901000 > 900000 and has timed out, while one checked at exactly 10:15:00 has
     * not.
     */
    private boolean isOrderTimeout(String orderTime) {
        if (TextUtils.isEmpty(orderTime)) {
            BstLog.w(TAG, "订单创建时间为空，按超时处理");
            return true;
        }
        try {
            // A new SimpleDateFormat is made on each call because instances are not thread-safe.
            // Parsing uses the device's default time zone, the same one nowTimeString uses to
            // write the value.
            SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
            Date orderDate = dateFormat.parse(orderTime);
            boolean timeout = orderDate == null || System.currentTimeMillis() - orderDate.getTime() > ORDER_TIMEOUT_MS;
            BstLog.i(TAG, "订单超时检查，orderTime:" + orderTime + "，是否超时:" + timeout);
            return timeout;
        } catch (ParseException e) {
            BstLog.e(TAG, "解析订单创建时间失败，按超时处理，orderTime:" + orderTime, e);
            return true;
        }
    }

    private String nowTimeString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        return dateFormat.format(new Date());
    }

    // Joins base and path with exactly one slash between them.
    private String joinUrl(String base, String path) {
        // For example, "a/" with "/b" gives "a/b" and "a" with "b" gives "a/b"; when exactly one
        // side has the slash, the two are simply concatenated.
        if (base.endsWith("/") && path.startsWith("/")) {
            return base.substring(0, base.length() - 1) + path;
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

}
