/*
 * Relays account-switch results. Cancel and failure go only to the single settable listener, while
 * success goes to it and to every added listener. A successful switch is processed like a login:
 * it is passed to HGameManage.execute under HGameType.LOGIN, and only when that command's consumer
 * runs are the user and token written to SdkState and the listeners called.
 */
package com.evretro.hgame_sdk_base.imp;

import android.util.Log;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.command.HGameBindingConsumer;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.interfaces.HGameSwitchAccountListener;
import com.evretro.hgame_sdk_base.manage.HGameManage;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import java.util.ArrayList;

public class HGameSwitchAccountNotifier implements HGameSwitchAccountListener {
    public HGameSwitchAccountListener listener;

    /**
     * Notified only on success; onCancel and onFailed never iterate this list.
     */
    public final ArrayList<HGameSwitchAccountListener> listeners = new ArrayList<>();

    @Override
    public void onCancel(String message) {
        Log.d("hgame_log", "切换账号取消 " + message);
        if (listener != null) {
            listener.onCancel(message);
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        Log.d("hgame_log", "切换账号失败 " + code + "  " + msg);
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }

    @Override
    public void onSuccess(HGameUserInfo userInfo) {
        Log.d("hgame_log", "切换账号成功 " + userInfo.toString());
        // Requires SdkState.initialized from the init notifier; otherwise the switch is logged as
        // a login error and no listener hears of it.
        if (!SdkState.initialized) {
            HGameLogUtils.e("登录失败,请先进行初始化");
        } else {
            HGameManage.getInstance().execute(HGameType.LOGIN, userInfo, new HGameBindingCommand<>(new HGameBindingConsumer<HGameUserInfo>() {
                @Override
                public void call(HGameUserInfo data) {
                    // Overwrites the previous account's user and token; nothing here resets the
                    // role or login data that clearSession would clear.
                    SdkState.userInfo = data;
                    if (data != null) {
                        SdkState.authToken = data.getToken();
                    } else {
                        SdkState.authToken = "";
                    }
                    if (HGameSwitchAccountNotifier.this.listener != null) {
                        HGameSwitchAccountNotifier.this.listener.onSuccess(data);
                    }
                    if (HGameSwitchAccountNotifier.this.listeners != null && HGameSwitchAccountNotifier.this.listeners.size() > 0) {
                        for (HGameSwitchAccountListener l : HGameSwitchAccountNotifier.this.listeners) {
                            if (l != null) {
                                l.onSuccess(data);
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Null is ignored; a listener added twice is notified once per addition.
     */
    public void addListener(HGameSwitchAccountListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void setListener(HGameSwitchAccountListener listener) {
        this.listener = listener;
    }
}
