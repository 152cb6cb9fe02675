/*
 * Receives JSON requests from H5 mini-game pages through the WebView JavaScript interface, parses
 * them in postMessage and routes each action through handleAction. Query actions such as
 * getDeviceId or getAppInfo return a response JSON string at once. SDK operations (init, login,
 * pay, syncRole, logout, exit, callFunction) return an empty string and push any validation error,
 * or a progress notice, later through sendResponse or dispatchToJs on the page host. Every reply
 * is built by MicroResponse.buildResponse. checkSdkState lets an operation run only when the
 * activity is live and the shared SdkState.initialized flag is set.
 */
package com.evretro.hgame_sdk_base.micro;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.utils.AndroidIdUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微端业务小游戏 JavaScript 交互类，H5 小游戏通过 postMessage 发起请求。
 * <p>
 * 提供的主要能力：
 * <ul>
 *     <li>getDeviceId：获取设备唯一标识。</li>
 *     <li>getOaid：获取 OAID。</li>
 *     <li>getAndroidId：获取 AndroidId。</li>
 *     <li>getAppInfo：获取应用信息。</li>
 *     <li>init：初始化 HGameSdk {key, secret}。</li>
 *     <li>login：登录。</li>
 *     <li>pay：支付。</li>
 *     <li>logout：登出。</li>
 *     <li>exit：退出。</li>
 *     <li>syncRole：上报角色信息。</li>
 *     <li>isFunctionSupported：判断当前渠道是否支持扩展方法。</li>
 *     <li>callFunction：调用扩展分发层方法。</li>
 * </ul>
 */
public final class MicroBridge {

    /**
     * Activity handed to every SDK call; init and every gated action reject it when it is null or
     * finishing.
     */
    public Activity activity;
    /**
     * Receives asynchronous replies. sendResponse and syncRole cast it to HGameMicroActivity to
     * call dispatchToJs, and push nothing while it is null.
     */
    public MicroActivityHost page;

    public MicroBridge(Activity activity, MicroActivityHost page) {
        this.activity = activity;
        this.page = page;
    }

    /**
     * H5 调用入口，所有微端业务小游戏消息都从这个方法进入。
     * 当前支持的 action：
     * <ul>
     *     <li>init：初始化 SDK。</li>
     *     <li>login：登录。</li>
     *     <li>pay：支付。</li>
     *     <li>getDeviceId：获取设备唯一标识。</li>
     *     <li>getOaid：获取 OAID。</li>
     *     <li>getAndroidId：获取AndroidId。</li>
     *     <li>getAppInfo：获取应用信息。</li>
     *     <li>syncRole：上报角色信息。</li>
     *     <li>logout：登出。</li>
     *     <li>exit：退出。</li>
     *     <li>isFunctionSupported：判断当前渠道是否支持某个扩展方法。</li>
     *     <li>callFunction：调用扩展分发层方法。</li>
     * </ul>
     *
     * @param postMessage H5 传过来的 JSON 字符串
     * @return 同步接口返回响应 JSON，异步接口返回空字符串
     */
    @JavascriptInterface
    public String postMessage(String postMessage) {
        // Declared before parsing so every error reply can echo the action; when the JSON itself
        // is malformed it stays empty.
        String action = "";
        try {
            HGameLogUtils.d("接收h5传过来的参数：\n" + postMessage);
            JSONObject request = new JSONObject(postMessage);
            action = request.optString("action");
            // opt keeps the raw value, so a missing params, an array or a string can be rejected
            // with 1003 instead of being coerced.
            Object params = request.opt("params");
            // optString yields "" for a missing action, so an absent action and an empty one both
            // give code 1002.
            if (TextUtils.isEmpty(action)) {
                return MicroResponse.buildResponse(action, 1002, "缺少action参数", null).toString();
            }
            if (!(params instanceof JSONObject)) {
                return MicroResponse.buildResponse(action, 1003, "params必须是对象", null).toString();
            }
            return handleAction(action, (JSONObject) params);
        } catch (JSONException e) {
            // Thrown by the JSONObject constructor on malformed text; for example, input "abc"
            // answers code 1001 with an empty action.
            return MicroResponse.buildResponse(action, 1001, "请求JSON格式错误", null).toString();
        } catch (Exception e) {
            // Any other runtime failure in a handler is logged and mapped to code -1, so the JS
            // call still gets a JSON string back.
            HGameLogUtils.d("微端请求处理失败，action=" + action + "，原因=" + e.getMessage());
            return MicroResponse.buildResponse(action, -1, "客户端处理失败", null).toString();
        }
    }

    /**
     * Dispatches one validated action. Synchronous actions return their response JSON.
     * Asynchronous ones return "" and deliver only their validation errors through sendResponse.
     */
    public final String handleAction(String action, JSONObject params) {
        switch (action) {
            case "init":
                return initGame(params);

            case "login":
                // checkSdkState returns null when the call may proceed; otherwise it returns a
                // ready error reply, which is pushed asynchronously rather than returned.
                String loginError = checkSdkState(action);
                if (loginError != null) {
                    sendResponse(loginError);
                } else {
                    HGameFunctionSdk.getInstance().login(activity);
                }
                return "";

            case "pay":
                String payError = checkSdkState(action);
                if (payError != null) {
                    sendResponse(payError);
                } else {
                    // 构造支付对象信息
                    HGameOrderInfo orderInfo = new HGameOrderInfo();
                    // Missing string fields become "" through optString; money uses optLong, so a
                    // missing or non-numeric value becomes 0.
                    orderInfo.setDeveloperOrder(params.optString("developerOrder"));
                    orderInfo.setMoney(params.optLong("money"));
                    orderInfo.setProductId(params.optString("productId"));
                    orderInfo.setProductName(params.optString("productName"));
                    orderInfo.setProductDesc(params.optString("productDesc"));
                    String zoneId = params.optString("zoneId");
                    // When zoneId is empty, serverId is used instead. The same fallback applies to
                    // zoneName/serverName and developerPayload/ext, so pages using either naming
                    // fill the same order fields.
                    orderInfo.setZoneId(TextUtils.isEmpty(zoneId) ? params.optString("serverId") : zoneId);
                    String zoneName = params.optString("zoneName");
                    orderInfo.setZoneName(TextUtils.isEmpty(zoneName) ? params.optString("serverName") : zoneName);
                    orderInfo.setRoleId(params.optString("roleId"));
                    orderInfo.setRoleName(params.optString("roleName"));
                    orderInfo.setRoleLevel(params.optString("roleLevel"));
                    orderInfo.setCount(params.optString("count"));
                    orderInfo.setQuantifier(params.optString("quantifier"));
                    orderInfo.setNotifyUrl(params.optString("notifyUrl"));
                    String developerPayload = params.optString("developerPayload");
                    orderInfo.setDeveloperPayload(TextUtils.isEmpty(developerPayload) ? params.optString("ext") : developerPayload);
                    HGameFunctionSdk.getInstance().pay(activity, orderInfo);
                }


                return "";

            case "getDeviceId":
                JSONObject deviceIdData = new JSONObject();
                // putSafe stores "" when the id is null, so the deviceId key is always present.
                putSafe(deviceIdData, "deviceId", HGameExt.getInstance().getDeviceId());
                return MicroResponse.buildResponse(action, 0, "success", deviceIdData).toString();

            case "getOaid":
                JSONObject oaidData = new JSONObject();
                putSafe(oaidData, "oaid", HGameExt.getInstance().getOaid());
                return MicroResponse.buildResponse(action, 0, "success", oaidData).toString();

            case "getAndroidId":
                JSONObject androidIdData = new JSONObject();
                putSafe(androidIdData, "androidId", AndroidIdUtils.getAndroidId());
                return MicroResponse.buildResponse(action, 0, "success", androidIdData).toString();

            case "getAppInfo":
                JSONObject appInfoData = new JSONObject();
                Activity context = activity;
                // Checked before any package lookup; the reply still comes back synchronously,
                // with code 1008 and an empty data object.
                if (context == null) {
                    return MicroResponse.buildResponse(action, 1008, "当前页面不可用", appInfoData).toString();
                }
                putSafe(appInfoData, "packageName", context.getPackageName());
                putSafe(appInfoData, "channelCode", HGameExt.getInstance().getChannelCode());
                putSafe(appInfoData, "channelName", HGameExt.getInstance().getChannelName());
                putSafe(appInfoData, "osVersion", Build.VERSION.RELEASE);
                putSafe(appInfoData, "deviceModel", Build.MODEL);
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    putSafe(appInfoData, "versionName", packageInfo.versionName);
                    // getLongVersionCode exists from API 28 (P); older devices fall back to the
                    // int versionCode field.
                    putSafe(appInfoData, "versionCode", Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    // The data sent with this error may already hold the package, channel and
                    // device fields filled above.
                    return MicroResponse.buildResponse(action, -1, "读取应用信息失败", appInfoData).toString();
                }
                return MicroResponse.buildResponse(action, 0, "success", appInfoData).toString();

            case "syncRole":
                String syncRoleError = checkSdkState(action);
                if (syncRoleError != null) {
                    sendResponse(syncRoleError);
                } else {
                    HGameGameRoleInfo roleInfo = new HGameGameRoleInfo();
                    // logType wins. eventType is only the fallback default, so with both keys
                    // missing or non-numeric the log type is 0.
                    roleInfo.setLogType(params.optInt("logType", params.optInt("eventType")));
                    String zoneId = params.optString("zoneId");
                    roleInfo.setZoneId(TextUtils.isEmpty(zoneId) ? params.optString("serverId") : zoneId);
                    String zoneName = params.optString("zoneName");
                    roleInfo.setZoneName(TextUtils.isEmpty(zoneName) ? params.optString("serverName") : zoneName);
                    roleInfo.setRoleId(params.optString("roleId"));
                    roleInfo.setRoleName(params.optString("roleName"));
                    String roleBalance = params.optString("roleBalance");
                    // roleBalance falls back to balance when empty.
                    roleInfo.setRoleBalance(TextUtils.isEmpty(roleBalance) ? params.optString("balance") : roleBalance);
                    roleInfo.setVipLevel(params.optString("vipLevel"));
                    roleInfo.setRoleLevel(params.optString("roleLevel"));
                    roleInfo.setPartyId(params.optString("partyId"));
                    roleInfo.setPartyName(params.optString("partyName"));
                    roleInfo.setRoleGender(params.optString("roleGender"));
                    roleInfo.setRolePower(params.optString("rolePower"));
                    roleInfo.setPartyRoleId(params.optString("partyRoleId"));
                    roleInfo.setPartyRoleName(params.optString("partyRoleName"));
                    roleInfo.setProfessionId(params.optString("professionId"));
                    roleInfo.setProfession(params.optString("profession"));
                    roleInfo.setFriendList(params.optString("friendList"));
                    roleInfo.setGamePassLevel(params.optString("gamePassLevel"));
                    HGameFunctionSdk.getInstance().setGameRoleInfo(activity, roleInfo);
                    JSONObject data = new JSONObject();
                    putSafe(data, "logType", roleInfo.getLogType());
                    putSafe(data, "roleId", roleInfo.getRoleId());
                    // Code 2 marks an intermediate notice, pushed after the SDK call, echoing the
                    // logType and roleId actually stored in roleInfo.
                    MicroActivityHost page = this.page;
                    if (page != null) {
                        JSONObject notify = MicroResponse.buildResponse(action, 2, "角色信息已提交", data);
                        ((HGameMicroActivity) page).dispatchToJs(notify);
                    }
                }
                return "";

            case "logout":
                String logoutError = checkSdkState(action);
                if (logoutError != null) {
                    sendResponse(logoutError);
                } else {
                    HGameFunctionSdk.getInstance().logOut(activity);
                }
                return "";

            case "exit":
                String exitError = checkSdkState(action);
                if (exitError != null) {
                    sendResponse(exitError);
                } else {
                    HGameFunctionSdk.getInstance().exit(activity);
                }
                return "";

            case "isFunctionSupported":
                // has() is checked because optInt would silently turn a missing funcType into 0.
                if (!params.has("funcType")) {
                    return MicroResponse.buildResponse(action, 1002, "缺少funcType参数", null).toString();
                }
                int supportedFuncType = params.optInt("funcType");
                JSONObject supportedData = new JSONObject();
                putSafe(supportedData, "funcType", supportedFuncType);
                putSafe(supportedData, "supported", HGameExt.getInstance().isFunctionSupported(supportedFuncType));
                return MicroResponse.buildResponse(action, 0, "success", supportedData).toString();

            case "callFunction":
                if (!params.has("funcType")) {
                    // Unlike isFunctionSupported, this path reports a missing funcType
                    // asynchronously and still returns "".
                    sendResponse(MicroResponse.buildResponse(action, 1002, "缺少funcType参数", null).toString());
                } else {
                    int funcType = params.optInt("funcType");
                    // Support is checked before calling; an unsupported type answers 1007 and
                    // echoes funcType so the page can match the reply.
                    if (!HGameExt.getInstance().isFunctionSupported(funcType)) {
                        JSONObject unsupportedData = new JSONObject();
                        putSafe(unsupportedData, "funcType", funcType);
                        sendResponse(MicroResponse.buildResponse(action, 1007, "当前渠道不支持该功能", unsupportedData).toString());
                    } else {
                        // optJSONArray gives null when infos is absent or not an array, which
                        // yields an empty argument list. Otherwise each element is passed as its
                        // raw JSON value (string, number, JSONObject, JSONArray).
                        JSONArray infos = params.optJSONArray("infos");
                        Object[] args;
                        if (infos == null) {
                            args = new Object[0];
                        } else {
                            args = new Object[infos.length()];
                            for (int i = 0; i < infos.length(); i++) {
                                args[i] = infos.opt(i);
                            }
                        }
                        HGameExt.getInstance().callFunction(activity, funcType, new MicroFunctionCallback(this, funcType), args);
                    }
                }
                return "";

            default:
                // Unknown actions are answered synchronously with code 1004.
                return MicroResponse.buildResponse(action, 1004, "不支持的action", null).toString();
        }
    }

    /**
     * Pushes a reply string to the page. It is parsed back into a JSONObject for dispatchToJs, and
     * nothing is sent when page is null; a parse failure is only logged.
     */
    public final void sendResponse(String responseJson) {
        try {
            MicroActivityHost page = this.page;
            if (page != null) {
                JSONObject response = new JSONObject(responseJson);
                ((HGameMicroActivity) page).dispatchToJs(response);
            }
        } catch (JSONException e) {
            HGameLogUtils.d("微端异步错误响应解析失败");
        }
    }

    /**
     * Requires both key and secret and lists the missing ones, e.g. an empty secret sends code
     * 1002 with data {missingParams:["secret"]}. It then requires a live activity. It does not
     * consult SdkState.initialized, so a repeated init reaches the SDK again. It always returns
     * "".
     */
    private String initGame(JSONObject params) {
        String key = params.optString("key");
        String secret = params.optString("secret");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            JSONObject data = new JSONObject();
            JSONArray missingParams = new JSONArray();
            if (TextUtils.isEmpty(key)) {
                missingParams.put("key");
            }
            if (TextUtils.isEmpty(secret)) {
                missingParams.put("secret");
            }
            putSafe(data, "missingParams", missingParams);
            sendResponse(MicroResponse.buildResponse("init", 1002, "缺少初始化参数", data).toString());
            return "";
        }
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            sendResponse(MicroResponse.buildResponse("init", 1008, "当前页面不可用", null).toString());
            return "";
        }
        HGameFunctionSdk.getInstance().init(activity, key, secret);
        return "";
    }

    /**
     * 检查页面与 SDK 状态，不可用时返回错误响应 JSON，可用时返回 null。
     */
    public final String checkSdkState(String action) {
        // The page check runs first, so a finishing activity reports 1008 even when the SDK is
        // also uninitialized.
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            return MicroResponse.buildResponse(action, 1008, "当前页面不可用", null).toString();
        }
        if (!SdkState.initialized) {
            return MicroResponse.buildResponse(action, 1006, "SDK尚未初始化", null).toString();
        }
        return null;
    }

    /**
     * Stores "" in place of null so the key is never dropped. A JSONException from put, for
     * example on a NaN or infinite number, is swallowed and leaves the key out.
     */
    public static void putSafe(JSONObject data, String key, Object value) {
        try {
            data.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
        }
    }
}
