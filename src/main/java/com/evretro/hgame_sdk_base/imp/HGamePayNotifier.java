/*
 * Relays payment results to one optional listener and clears SdkState.orderInfo after each
 * outcome, so a finished payment leaves no order stored.
 */
package com.evretro.hgame_sdk_base.imp;

import android.util.Log;

import com.evretro.hgame_sdk_base.interfaces.HGamePayListener;
import com.evretro.hgame_sdk_base.model.SdkState;

/**
 * 支付回调统一调度分法
 */
public class HGamePayNotifier implements HGamePayListener {

    /**
     * Null means results are only logged.
     */
    public HGamePayListener listener;

    @Override
    public void onCancel(String cpOrderId) {
        Log.d("hgame_log","支付取消 "+cpOrderId);
        if (listener!=null){
            listener.onCancel(cpOrderId);
        }
        // Cleared after the listener call, so the listener can still read the order for this
        // result.
        SdkState.orderInfo=null;
    }

    @Override
    public void onFailed(String cpOrderId, String msg, String code) {
        // The log prints code before msg, while the listener receives msg before code.
        Log.d("hgame_log", "支付失败 "+cpOrderId+"   "+code+"   "+msg);
        if (listener!=null){
            listener.onFailed(cpOrderId, msg, code);
        }
        SdkState.orderInfo=null;
    }

    @Override
    public void onSuccess(String sdkOrderId, String cpOrderId) {
        Log.d("hgame_log","支付成功 "+sdkOrderId+"   "+cpOrderId);
        if (listener!=null){
            listener.onSuccess(sdkOrderId, cpOrderId);
        }
        SdkState.orderInfo=null;
    }

    public void setListener(HGamePayListener listener) {
        this.listener = listener;
    }
}
