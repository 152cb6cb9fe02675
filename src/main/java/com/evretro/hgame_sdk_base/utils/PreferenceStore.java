package com.evretro.hgame_sdk_base.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps the SharedPreferences file with the given name, opened in private mode.
 * HGameAppUtils.application must already be set.
 */
public final class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(String name) {
        Application application = HGameAppUtils.getApplication();
        this.prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final void saveCustomDeviceId(String deviceId) {
        prefs.edit().putString("mmkv_custom_device_id", deviceId).apply();
    }

    public final void markPrivacyAccepted() {
        prefs.edit().putInt("mmkv_privacy_code", 1).apply();
    }

    /**
     * Holds stores keyed by file name. getSpHelper fills it, and reads it before taking its lock.
     */
    public static final Map instances = new ConcurrentHashMap<>();
}
