package com.evretro.hgame_sdk_base.interfaces;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;

/**
 * 登录回调
 */
public interface HGameLoginListener {

    /**
     * 登录成功
     */
    void onSuccess(HGameUserInfo loginResult);

    /**
     * 退出登录成功
     */
    void onLogoutSuccess();

    /**
     * 登录失败
     */
    void onFailed(String code, String msg);

    /**
     * 取消
     */
    void onCancel(String msg);
}
