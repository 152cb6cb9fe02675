/*
 * Holds the shared Application and builds helpers on it. buildUserAgent puts together the channel
 * version, device model, SDK level, real display size, network type and an optional browser tag
 * into one string. getSpHelper hands out one cached PreferenceStore for the SDK's preference file.
 * Both read the static application field, so it must be set before either is called.
 */
package com.evretro.hgame_sdk_base.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.net.NetConfig;

import java.util.Map;

public abstract class HGameAppUtils {

    /**
     * Looks up a view id resource by name in the app's own package; getIdentifier returns 0 when
     * no such id exists.
     */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String buildUserAgent() {
        StringBuilder sb = new StringBuilder("Android/hgame");
        // The channel version is read from the extras config only while the NetConfig field is
        // empty, so the first lookup is kept for later calls.
        if (TextUtils.isEmpty(NetConfig.channelVersionCode)) {
            NetConfig.channelVersionCode = HGameExt.getInstance()
                    .getExtrasConfig("hgame_channel_version_code");
        }
        sb.append(NetConfig.channelVersionCode);
        sb.append("_release(");
        // The regex removes all whitespace, so a model of "Pixel 7" is written as "Pixel7".
        sb.append(Build.MODEL != null ? Build.MODEL.trim().replaceAll("\\s*", "") : "");
        sb.append(";");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(";");
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // Width and height stay -1 when no WindowManager is returned, giving "-1x-1".
        int width = -1, height = -1;
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            width = point.x;
        }
        sb.append(width);
        sb.append("x");
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            height = point.y;
        }
        sb.append(height);
        sb.append(";");
        boolean isWifi = false;
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        if (wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }
        // WIFI wins over cellular; a non-wifi network that is not LTE appends nothing, leaving
        // "…;1080x2400;)".
        if (isWifi) {
            sb.append("WIFI");
        } else {
            boolean isExpress = false;
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            if (network != null && network.isAvailable() && network.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                isExpress = true;
            }
            if (isExpress) {
                sb.append("4G");
            }
        }
        // The browser tag is appended only when hgame_micro_url is non-empty, e.g.
        // "…;WIFI;hgame_Browser_Android)".
        String microUrl = HGameExt.getInstance().getExtrasConfig("hgame_micro_url");
        if (!TextUtils.isEmpty(microUrl)) {
            sb.append(";hgame_Browser_Android");
        }
        sb.append(")");
        return sb.toString();
    }

    public static PreferenceStore getSpHelper() {
        String name = "com.evretro.hgame_sdk_base";
        boolean isBlank = true;
        int i = 0;
        while (true) {
            if (i >= name.length()) {
                break;
            }
            if (!Character.isWhitespace(name.charAt(i))) {
                isBlank = false;
                break;
            }
            i++;
        }

        // A blank store name falls back to the default one
        if (isBlank) {
            name = "spUtils";
        }
        // Double-checked lookup: the map is read without a lock first, then read again under the
        // PreferenceStore class lock, so two threads cannot each create a store for the same name.
        Map map = PreferenceStore.instances;
        PreferenceStore preferenceStore = (PreferenceStore) map.get(name);
        if (preferenceStore == null) {
            synchronized (PreferenceStore.class) {
                PreferenceStore tmp = (PreferenceStore) map.get(name);
                if (tmp == null) {
                    PreferenceStore newInstance = new PreferenceStore(name);
                    map.put(name, newInstance);
                    preferenceStore = newInstance;
                } else {
                    preferenceStore = tmp;
                }
            }
        }
        return preferenceStore;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Must be assigned before buildUserAgent, getSpHelper or any PreferenceStore constructor runs.
     */
    public static Application application;
}
