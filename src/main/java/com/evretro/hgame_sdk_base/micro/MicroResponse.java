/*
 * Builds the uniform reply envelope {action, code, message, data} used for every bridge answer,
 * and turns varargs values into a JSONArray.
 */
package com.evretro.hgame_sdk_base.micro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微端 JavaScript Bridge 响应 JSON 构建工具。
 */
public abstract class MicroResponse {

    /**
     * Null action or message become "" and null data becomes {}, so JS always sees all four keys;
     * e.g. ("login", 1006, msg, null) yields data {}.
     */
    public static JSONObject buildResponse(String action, int code, String message, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("action", action == null ? "" : action);
            result.put("code", code);
            result.put("message", message == null ? "" : message);
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * JSONObject.wrap converts each value to a JSON-compatible form, and values it cannot wrap
     * become null entries; a null varargs array yields an empty array.
     */
    public static JSONArray wrapArray(Object... values) {
        JSONArray result = new JSONArray();
        if (values == null) {
            return result;
        }
        for (Object value : values) {
            result.put(JSONObject.wrap(value));
        }
        return result;
    }
}
