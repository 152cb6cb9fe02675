/*
 * Relays SDK initialization results to one optional listener and keeps SdkState.initialized in
 * step with them, which the login and switch-account notifiers check before accepting a user.
 */
package com.evretro.hgame_sdk_base.imp;

import android.util.Log;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.interfaces.HGameListener;
import com.evretro.hgame_sdk_base.manage.HGameManage;
import com.evretro.hgame_sdk_base.model.SdkState;

/**
 * 初始化回调统一分法
 */
public class HGameInitNotifier implements HGameListener {

    public HGameListener listener;

    @Override
    public void onFailed(String code, String msg) {
        Log.d("hgame_log","初始化失败 "+code+"  "+msg);
        // Cleared before forwarding, so the listener already sees the SDK as uninitialized.
        SdkState.initialized =false;
        if (listener!=null){
            listener.onFailed(code,msg);
        }
    }

    @Override
    public void onSuccess() {
        // Success is not reported directly: the flag and the listener call happen only when
        // HGameManage invokes this action for HGameType.INIT.
        HGameManage.getInstance().execute(HGameType.INIT, new HGameBindingAction() {
            @Override
            public void call() {
                Log.d("hgame_log","初始化成功");
                SdkState.initialized =true;
                if (listener!=null){
                    listener.onSuccess();
                }
            }
        });
    }

    public void setListener(HGameListener listener) {
        this.listener = listener;
    }
}
