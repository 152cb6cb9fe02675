/*
 * Reads the device's ANDROID_ID through HGameAppUtils.application, turning a null result or any
 * exception, such as an unset application, into "".
 */
package com.evretro.hgame_sdk_base.utils;

import android.provider.Settings;

/**
 * Reads the device's Settings.Secure ANDROID_ID; "" when it cannot be read.
 */
public abstract class AndroidIdUtils {
    public static String getAndroidId() {
        try {
            String id = Settings.Secure.getString(HGameAppUtils.application.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
