/*
 * Relays exit-game results to one optional callback, logging each outcome under the hgame_log tag
 * first; with no callback set, results are only logged.
 */
package com.evretro.hgame_sdk_base.imp;

import android.util.Log;

import com.evretro.hgame_sdk_base.interfaces.HGameResultCallBack;

/**
 * 退出游戏统一回调分发
 */
public class HGameExitNotifier implements HGameResultCallBack {

    /**
     * Receives every forwarded result; null means results are dropped after logging.
     */
    public HGameResultCallBack callBack;

    @Override
    public void onFail(String code, String msg) {
        Log.d("hgame_log","退出游戏失败  "+code+"   "+msg);
        if (callBack!=null){
            callBack.onFail(code,msg);
        }
    }

    public void setCallBack(HGameResultCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess() {
        Log.d("hgame_log","退出游戏成功");
        if (callBack!=null){
            callBack.onSuccess();
        }
    }
}
