/*
 * Gives the SDK one shared helper for channel-specific calls, conversion to JSON, and app and
 * device facts. The constructor takes the channel config object once. If that object implements
 * HGameExtListener, isFunctionSupported and callFunction are forwarded to it; otherwise they
 * return false or do nothing. converJSONObject turns any value into a JSONObject by recursing
 * through valueToJson and objectToJson, which share an identity map to break cycles. Channel
 * settings come from the application's manifest meta-data through getExtrasConfig, and the device
 * id is resolved lazily and cached in fields.
 */
package com.evretro.hgame_sdk_base.manage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.interfaces.HGameExtListener;
import com.evretro.hgame_sdk_base.net.CommonParams;
import com.evretro.hgame_sdk_base.utils.AndroidIdUtils;
import com.evretro.hgame_sdk_base.utils.HGameAppConfig;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.open.HGameBaseCallBack;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HGameExt {

    /**
     * Null when the channel config object does not implement HGameExtListener.
     */
    public HGameExtListener listener;

    public static volatile HGameExt instance;

    /**
     * The config is read only once, so the singleton does not see a channel config object set
     * later.
     */
    public HGameExt() {
        Object o = HGameAppConfig.getInstance().getChannelConfigImp();
        if (o instanceof HGameExtListener) {
            listener = (HGameExtListener) o;
        }
    }


    public static HGameExt getInstance() {
        if (instance == null) {
            synchronized (HGameExt.class) {
                if (instance == null) {
                    instance = new HGameExt();
                }
            }
        }
        return instance;
    }

    /**
     * Convert Object to JSONObject
     */
    public JSONObject converJSONObject(Object json) {
        // Null and JSONObject.NULL both give an empty object, not a wrapped null.
        if (json == null || JSONObject.NULL.equals(json)) {
            return new JSONObject();
        }
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }

        // A string that parses as a JSON object is returned parsed. Any other string is wrapped,
        // so "abc" gives {"value":"abc"}.
        if (json instanceof String) {
            try {

                String jsonStr = (String) json;
                return new JSONObject(jsonStr);
            } catch (JSONException ignored) {

            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", json);
            } catch (JSONException ignored) {
            }
            return jsonObject;
        }
        // Each call starts with an empty cycle map.
        IdentityHashMap stack = new IdentityHashMap();
        Object  js = valueToJson(json, stack);
        // Results that are not objects are wrapped under "value", so a List of 1 and 2 gives
        // {"value":[1,2]}.
        if (js instanceof  JSONObject) {
            return (JSONObject) js;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("value", js == null ? JSONObject.NULL : js);
            } catch (JSONException ignored) {
            }
            return jsonObject;
        }


    }

    /**
     * Walks from the runtime class up to Object and takes every instance field that is not static,
     * transient or synthetic. Subclass fields are read first, so a superclass field with the same
     * name overwrites the subclass value. A field that fails to read is left out, with no error.
     */
    public static JSONObject objectToJson(Object obj, IdentityHashMap stack) {
        JSONObject jo = new JSONObject();
        Class cls = obj.getClass();
        while (cls != null && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic())
                    continue;
                try {
                    // Any failure here or in reading the field is caught below, and that field is
                    // skipped.
                    if (!field.isAccessible())
                        field.setAccessible(true);
                    String name = field.getName();
                    Object value = valueToJson(field.get(obj), stack);
                    try {
                        jo.put(name, value);
                    } catch (JSONException ignored) {
                    }
                } catch (Exception ignored) {
                }
            }
            cls = cls.getSuperclass();
        }
        return jo;
    }

    /**
     * Returns a value that JSONObject or JSONArray can hold: JSON types and primitives as they
     * are, characters and enums as strings, maps as objects, and collections and arrays as arrays.
     * Any other object is reflected field by field.
     */
    public static Object valueToJson(Object value, IdentityHashMap stack) {
        if (value == null || JSONObject.NULL.equals(value)) {
            return JSONObject.NULL;
        }
        // These pass through unchanged. A NaN or infinite Double is later refused by
        // JSONObject.put, and that entry is dropped.
        if ((value instanceof JSONObject) || (value instanceof JSONArray) || (value instanceof String) || (value instanceof Number) || (value instanceof Boolean)) {
            return value;
        }
        if ((value instanceof Character) || (value instanceof Enum)) {
            return String.valueOf(value);
        }
        // stack holds only the objects on the current path, so a back-reference becomes null. The
        // same object reached twice through sibling paths is written both times, because the
        // finally block removes it.
        if (stack.containsKey(value)) {
            return JSONObject.NULL;
        }
        stack.put(value, Boolean.TRUE);
        try {
            if (value instanceof Map) {
                Map dic = (Map) value;
                JSONObject map = new JSONObject();
                for (Object o : dic.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    // Entries with a null key are skipped. Keys are turned into strings, so keys 1
                    // and "1" collide and the one iterated later wins.
                    if (entry.getKey() != null) {
                        String key = String.valueOf(entry.getKey());
                        Object val = valueToJson(entry.getValue(), stack);
                        try {
                            map.put(key, val);
                        } catch (JSONException ignored) {
                        }
                    }
                }
                return map;
            }
            if (value instanceof Collection) {
                Collection col = (Collection) value;
                JSONArray list = new JSONArray();
                for (Object aCol : col) list.put(valueToJson(aCol, stack));
                return list;
            }
            // Covers primitive arrays too, because Array.get boxes each element; for example an
            // int array of 3 and 4 gives [3,4].
            if (value.getClass().isArray()) {
                JSONArray list = new JSONArray();
                int index = 0;
                int length = Array.getLength(value);
                while (index < length) {
                    list.put(valueToJson(Array.get(value, index), stack));
                    index++;
                }
                return list;
            }
            return objectToJson(value, stack);
        } finally {
            // Removing the value on the way out keeps stack limited to the current path.
            stack.remove(value);
        }

    }


    /**
     * The whole userInfo value, converted as in converJSONObject, goes into the channel params.
     */
    public HGameUserInfo convertHGameUserInfo(Object userInfo) {
        HGameUserInfo gameUserInfo = new HGameUserInfo();
        gameUserInfo.setChannelParams(converJSONObject(userInfo));
        return gameUserInfo;
    }


    /**
     * Returns 0 for null, text that is not a number, or a value outside the int range; for example
     * "12a" gives 0.
     */
    public int convertInt(String intData) {
        int result = 0;
        try {
            result = Integer.parseInt(intData);
        } catch (Exception ignored) {
        }
        return result;
    }

    public String convertStr(String data) {
        return convertStr(data, "");
    }

    /**
     * Null and "" both give defaultData.
     */
    public String convertStr(String data, String defaultData) {
        if (TextUtils.isEmpty(data)) {
            return defaultData;
        }
        return data;
    }

    public boolean isFunctionSupported(int type) {
        if (listener != null) {
            return listener.isFunctionSupported(type);
        }
        return false;
    }

    public void callFunction(Activity activity, int type, HGameBaseCallBack callBack, final Object... object) {
        if (listener != null) {
            listener.callFunction(activity, type, callBack, object);
        }
    }

    /**
     * 获取渠道号
     */
    public String getChannelCode() {
        // Falls back to "100" when the meta-data entry is missing or empty.
        String channelStr = getExtrasConfig("hgame_channel_code"); //渠道号
        if (TextUtils.isEmpty(channelStr)) {
            return "100";
        }
        return channelStr;
    }

    /**
     * 获取父渠道号
     */
    public String getParentChannelCode() {
        // Falls back to the channel code, which in turn falls back to "100".
        String channelStr = getExtrasConfig("hgame_parent_channel_code"); //父渠道号
        if (TextUtils.isEmpty(channelStr)) {
            return getChannelCode();
        }
        return channelStr;
    }

    /**
     * 获取渠道名
     */
    public String getChannelName() {
        String channelStr = getExtrasConfig("hgame_channel_name"); //渠道名
        if (TextUtils.isEmpty(channelStr)) {
            return "hgame";
        }
        return channelStr;
    }

    /**
     * 获取应用是否是横竖屏
     *
     * @return true 是竖屏
     */
    public boolean isPortrait() {
        // Only the exact text "true" counts. A boolean true in meta-data also turns into "true",
        // but "TRUE" gives false.
        String channelStr = getExtrasConfig("hgame_is_portrait");
        return "true".equals(channelStr);
    }

    /**
     * 获取APP中某个配置的值
     */
    public String getExtrasConfig(String key) {
        // Returns "" when the key is absent, its value is null, or the lookup fails. Non-string
        // values go through toString, so an integer 100 gives "100". application is used outside
        // the try and must be set before any call.
        String config = "";
        // application is read outside the try, so it must already be set before any call.
        Context ctx = HGameAppUtils.application;
        PackageManager packageManager = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        try {
            Bundle applicationBundle = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (applicationBundle != null) {
                if (applicationBundle.containsKey(key)) {
                    Object obj = applicationBundle.get(key);
                    if (obj != null) {
                        config = obj.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public String deviceId;

    /**
     * 设置自己定义的设备id
     */
    public void setDeviceId(String deviceId) {
        // Replaces the cached id at once and saves it, so getDeviceId returns it without looking
        // anything up.
        this.deviceId = deviceId;
        HGameLogUtils.e("设置了自定义设备id:" + deviceId);
        HGameAppUtils.getSpHelper().saveCustomDeviceId(deviceId);
    }

    /**
     * 获取DeviceID
     */
    public String getDeviceId() {
        // Resolved once: first the saved custom id, then the OAID, then the Android id when the
        // value is empty or the text "null". The result is cached, so an OAID that arrives later
        // is not picked up.
        if (TextUtils.isEmpty(deviceId)) {
            String customDeviceId = HGameAppUtils.getSpHelper().prefs.getString("mmkv_custom_device_id", "");
            if (TextUtils.isEmpty(customDeviceId)) {
                customDeviceId = getOaid();
            }
            deviceId = customDeviceId;
            if (TextUtils.isEmpty(deviceId) || "null".equals(deviceId)) {
                deviceId = getAndroid();
            }
        }
        return deviceId;
    }

    public String androidId;

    public String getAndroid() {
        if (TextUtils.isEmpty(androidId)) {
            // Cached only once it is non-empty, so an empty result is fetched again on the next
            // call.
            androidId = AndroidIdUtils.getAndroidId();
        }
        return androidId;
    }

    public String getOaid() {
        return CommonParams.oaid;
    }

    public String getDeviceInfo() {
        // Stays "" if building the JSON throws.
        String deviceInfo = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("androidId", getAndroid());
            jsonObject.put("oaid", getOaid());
            jsonObject.put("deviceModel", Build.MODEL);
            deviceInfo = jsonObject.toString();
        } catch (Exception e) {
        }
        return deviceInfo;
    }

    /**
     * Treats cents as an unscaled value with two decimal places and removes trailing zeros. For
     * example 1050 gives "10.5", 100 gives "1", 5 gives "0.05" and -250 gives "-2.5".
     */
    public String formatCentsToYuan(long cents) {
        return BigDecimal.valueOf(cents, 2)
                .stripTrailingZeros()
                .toPlainString();
    }


    public boolean isDebugMode(Context context) {
        // Checks the debuggable flag from the installed app's manifest, not a build constant of
        // this library.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebugMode() {
        return isDebugMode(HGameAppUtils.application);
    }

    public void setActivityOrientation(Activity activity) {
        // true requests sensor portrait and false requests sensor landscape.
        boolean portrait = isPortrait();
        activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Log.d("hgame_log", "已设置为" + (portrait ? "竖屏" : "横屏"));
    }
}
