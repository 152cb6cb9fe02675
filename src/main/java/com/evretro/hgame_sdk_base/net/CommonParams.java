/*
 * Holds process-wide request parameters and merges them into each outgoing JSON body.
 * fillCommonParams adds a timestamp when one is absent, device identifiers, the channel code and
 * each non-empty extra param. androidId and channelCode are read lazily and cached in static
 * fields until they become non-empty. addExtraParam feeds extraParams, which then apply to every
 * later request.
 */
package com.evretro.hgame_sdk_base.net;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.utils.AndroidIdUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * description： 公共参数的设置
 */
public abstract class CommonParams {
    public static String appKey;
    public static String appSecret;

    /**
     * 渠道号
     */
    public static String channelCode = "";
    public static String channelVersion = "";

    /**
     * Android ID
     */
    public static String androidId = "";
    /**
     * 匿名设备标识符
     */
    public static String oaid = "";

    /**
     * 公共扩展参数
     */
    public static ArrayMap extraParams = new ArrayMap();

    /**
     * 将公共参数加入到传入的 JSONObject 之中。
     */
    public static void fillCommonParams(JSONObject jsonObject) {
        try {
            // A timestamp the caller already set, if not JSON null, is kept; otherwise Unix
            // seconds are used, e.g. 12345678 ms becomes 12345.
            if (!jsonObject.has("timestamp") || JSONObject.NULL.equals(jsonObject.opt("timestamp"))) {
                jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
            }
            jsonObject.put("deviceId", HGameExt.getInstance().getDeviceId());
            jsonObject.put("deviceInfo", HGameExt.getInstance().getDeviceInfo());
            if(TextUtils.isEmpty(CommonParams.androidId)){
                CommonParams.androidId = AndroidIdUtils.getAndroidId();
            }
            jsonObject.put("androidId", CommonParams.androidId);
            jsonObject.put("oaid", oaid);


            if(TextUtils.isEmpty(CommonParams.channelCode)){
                CommonParams.channelCode = HGameExt.getInstance().getChannelCode();
            }
            // parseInt throws on an empty or non-numeric code, and the catch below then stops
            // filling, so the extras are never added.
            jsonObject.put("channelCode", Integer.parseInt(CommonParams.channelCode));

            // Extras go to the top level, and also into "channelParams" when the body already has
            // that object; same-named keys are overwritten in both places.
            JSONObject extras = jsonObject.optJSONObject("channelParams");
            if (extraParams != null && !extraParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : ((ArrayMap<String, Object>) extraParams).entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (TextUtils.isEmpty(key) || value == null) {
                        continue;
                    }
                    jsonObject.put(key, value);
                    if (extras != null) {
                        extras.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the request is still sent with whatever was filled before
            // the exception.
            e.printStackTrace();
        }
    }


    /**
     * 提供外部设置公共参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public static void addExtraParam(String key, Object value) {
        // Empty keys and null values are dropped here, just as fillCommonParams skips them.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        if (extraParams == null) {
            extraParams = new ArrayMap();
        }
        extraParams.put(key, value);
        HGameLogUtils.d("添加了额外扩展公共参数 key:" + key + "    value:" + value);
    }
}
