/*
 * Static holder of SDK session state: init flag, auth token, retry policy, login data, role, user
 * and order info. HttpClient reads authToken on each request, and HeartbeatRunnable skips the
 * heartbeat while roleInfo is null.
 */
package com.evretro.hgame_sdk_base.model;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.net.RetryPolicy;

import org.json.JSONObject;

public abstract class SdkState {
    //初始化状态
    public static boolean initialized = false;
    //登录 唯一凭证
    public static String authToken;
    public static RetryPolicy retryPolicy;
    public static JSONObject loginData;
    //当前角色信息
    public static HGameGameRoleInfo roleInfo;
    //用户信息
    public static HGameUserInfo userInfo;

    public static HGameOrderInfo orderInfo;

}
