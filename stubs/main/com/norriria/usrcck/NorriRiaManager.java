package com.norriria.usrcck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.units.GCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in (stubs/) for the 97 channel SDK (its sign-in and billing are not rebuilt). It answers
 * through the GCallback it was given: sign-in succeeds with a uid made once for this install,
 * every recharge answers unpaid unless a test's own markPaid call paid that order, and the back
 * key exits. It keeps the last role data and order it was handed.
 */
public final class NorriRiaManager {
    private static NorriRiaManager instance;

    private Context context;
    private GCallback callback;
    private final Set<String> paidOrders = new HashSet<>();
    public GameRoleData lastRoleData;
    public OrderInfo lastOrder;
    public String lastTimestamp;
    public String lastSign;

    public static synchronized NorriRiaManager getInstance() {
        if (instance == null) {
            instance = new NorriRiaManager();
        }
        return instance;
    }

    public void init(Activity activity, GCallback callback) {
        this.context = activity.getApplicationContext();
        this.callback = callback;
        callback.sdk_init_success();
    }

    public void SdkShowLogin() {
        try {
            callback.sdk_login_success(installUid());
        } catch (Exception e) {
            callback.sdk_login_fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private String installUid() {
        SharedPreferences prefs = context.getSharedPreferences("norriria_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = "97_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void SdkLogout() {
        callback.sdk_logout();
    }

    public void SdkChangeAccount() {
        callback.relogin();
    }

    /**
     * Marks an order paid; only a test calls this.
     */
    public void markPaid(String cpOrderId) {
        paidOrders.add(cpOrderId);
    }

    public void SdkShowRecharge(GameRoleData roleData, OrderInfo order, String timestamp, String sign) {
        lastRoleData = roleData;
        lastOrder = order;
        lastTimestamp = timestamp;
        lastSign = sign;
        if (paidOrders.remove(order.cpOrderID)) {
            callback.sdk_recharge_success(order.cpOrderID);
        } else {
            callback.sdk_recharge_fail(-1, "未支付");
        }
    }

    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        lastRoleData = roleData;
    }

    public void onBackPressed() {
        callback.exit_app();
    }

    public void showFloat(boolean show) {
    }

    public void customerService() {
    }

    public void onCreate(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
