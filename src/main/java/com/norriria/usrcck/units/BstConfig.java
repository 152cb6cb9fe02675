/*
 * Holds the platform address used for reports and order queries, and reads application meta-data
 * and the promotion id for the plugins.
 */
package com.norriria.usrcck.units;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norriria.usrcck.plugin.PluginManager;

/**
 * The 97 platform's address, which the reports and order queries are sent to, and the manifest
 * meta-data the plugins read.
 */
public final class BstConfig {
    /** Base address of the 97 platform; the reports are skipped while it is empty. */
    public static String DOMAIN = "";

    /**
     * The application meta-data value under key as text, or "" when there is none.
     */
    public static String getStringMeta(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data values need not be strings: a number written in the manifest comes back as
            // an Integer or Float, so toString gives text such as "123".
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            BstLog.e("BstConfig", "读取meta-data失败，key:" + key, e);
            return "";
        }
    }

    /**
     * The promotion id that bst_params.json gave PluginManager.
     */
    public static String getPromotionId(Context context) {
        // context is not used; the value comes from PluginManager's shared instance.
        return PluginManager.getInstance().getPromoteId();
    }
}
