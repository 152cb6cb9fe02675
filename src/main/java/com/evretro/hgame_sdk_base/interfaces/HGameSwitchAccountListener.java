package com.evretro.hgame_sdk_base.interfaces;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;

/**
 * 切换登录回调
 */
public interface HGameSwitchAccountListener {

    /**
     * 切换登录成功之后回调
     */
    void onSuccess(HGameUserInfo loginResult);

    /**
     * 切换登录失败
     */
    void onFailed(String code, String msg);

    /**
     * 取消
     */
    void onCancel(String msg);
}
