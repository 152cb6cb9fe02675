/*
 * Holds the platform API's base address and test flag as shared statics, plus a helper for
 * building request bodies without empty fields.
 */
package com.evretro.hgame_sdk_base.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform API's address and mode, chosen by PluginManageInit.
 */
public final class ApiClient {
    public static String baseUrl;
    public static boolean testMode = false;

    /**
     * Puts the value only when it is set: null and "" are left out of the request.
     */
    public static void putOptional(JSONObject params, String key, Object value) throws JSONException {
        // "".equals only matches a String, so putOptional(p, "zone", "") skips the key while
        // putOptional(p, "level", 0) still puts 0.
        if (value != null && !"".equals(value)) {
            params.put(key, value);
        }
    }
}
