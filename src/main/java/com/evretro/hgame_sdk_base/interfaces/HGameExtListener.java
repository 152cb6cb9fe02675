package com.evretro.hgame_sdk_base.interfaces;

import android.app.Activity;

import com.evretro.hgame_sdk_base.utils.open.HGameBaseCallBack;

/**
 * describe： 扩展监听
 */
public interface HGameExtListener {

    /**
     * 当前functionId是否支持
     */
    boolean isFunctionSupported(int functionId) ;

    /**
     * 给渠道sdk扩展功能使用
     */
    void callFunction(Activity activity, int functionId, HGameBaseCallBack callBack, final Object... args);
}
