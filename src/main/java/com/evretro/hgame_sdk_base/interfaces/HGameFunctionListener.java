/*
 * Defines what a channel SDK adapter must implement: application hooks plus Activity-based init,
 * login, logout, pay, role sync and exit. Init receives the platform app id and key and a channel
 * config string. Pay receives both the platform order and an HGameSdkOrder, and role sync receives
 * the role together with its sync entity.
 */
package com.evretro.hgame_sdk_base.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameOrderInfo;
import com.evretro.hgame_sdk_base.entity.HGameSdkOrder;
import com.evretro.hgame_sdk_base.entity.HGameSyncRoleEntity;

public interface HGameFunctionListener {

    /**
     * Application的onCreate回调
     */
    void applicationOnCreate(Application application);

    /**
     * Receives a base Context rather than the Application, matching what
     * Application.attachBaseContext is given.
     */
    void applicationAttachBaseContext(Context base);

    /**
     * 初始化SDK
     *
     * @param appId    平台appId
     * @param appKey   平台appKey
     * @param extra    渠道sdk配置参数
     */
    void init(Activity activity, String appId, String appKey, String extra);

    /**
     * 登录
     */
    void login(Activity activity);

    /**
     * 登出
     */
    void logOut(Activity activity);

    /**
     * 支付
     * @param orderInfo 平台订单信息
     */
    void pay(Activity activity, HGameOrderInfo orderInfo, HGameSdkOrder sdkOrder);

    /**
     * 设置角色信息
     * @param gameRoleInfo 角色信息
     * @param syncRoleEntity 同步角色信息
     */
    void setGameRoleInfo(Activity activity, HGameGameRoleInfo gameRoleInfo, HGameSyncRoleEntity syncRoleEntity) ;

    /**
     * 退出SDK，关闭SDK
     */
    void exit(Activity activity);
}
