/*
 * Fans login, cancel, failure and logout results out to a single settable listener and then to a
 * list of added listeners. A successful login goes to HGameManage.execute under HGameType.LOGIN,
 * and only when that command's consumer runs are the user and token stored in SdkState and the
 * listeners called. Logout clears the shared SdkState session and stops the heartbeat timer, first
 * telling the server when a token exists. Login success requires SdkState.initialized, which the
 * init notifier sets.
 */
package com.evretro.hgame_sdk_base.imp;

import android.text.TextUtils;
import android.util.Log;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.command.HGameBindingConsumer;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.interfaces.HGameLoginListener;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameManage;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.net.ApiCallback;
import com.evretro.hgame_sdk_base.net.ApiClient;
import com.evretro.hgame_sdk_base.net.ApiError;
import com.evretro.hgame_sdk_base.net.HeartbeatScheduler;
import com.evretro.hgame_sdk_base.net.HttpClient;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 登录回调事件
 */
public class HGameLoginNotifier implements HGameLoginListener {
    public HGameLoginListener listener;

    /**
     * Extra observers kept alongside listener; addListener skips null, so a null entry can only
     * come from editing this public list directly.
     */
    public final ArrayList<HGameLoginListener> listeners = new ArrayList<>();

    /**
     * Resets user, token, role and login data, then cancels the heartbeat Timer and nulls both the
     * timer field and HeartbeatScheduler.instance, so no heartbeat keeps running after logout.
     */
    public static void clearSession() {
        SdkState.userInfo = null;
        // Empty string rather than null; onLogoutSuccess tests it with TextUtils.isEmpty, which
        // covers both.
        SdkState.authToken = "";
        SdkState.roleInfo = null;
        SdkState.loginData = null;
        HeartbeatScheduler scheduler = HeartbeatScheduler.instance;
        if (scheduler != null) {
            Timer timer = scheduler.timer;
            if (timer != null) {
                timer.cancel();
                scheduler.timer = null;
            }
            HeartbeatScheduler.instance = null;
        }
    }

    @Override
    public void onCancel(String message) {
        Log.d("hgame_log", "登录取消 " + message);
        if (listener != null) {
            listener.onCancel(message);
        }
        if (listeners != null && listeners.size() > 0) {
            for (HGameLoginListener l : listeners) {
                if (l != null) {
                    l.onCancel(message);
                }
            }
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        Log.d("hgame_log", "登录失败 " + code + "  " + msg);
        if (listener != null) {
            listener.onFailed(code, msg);
        }
        if (listeners != null && listeners.size() > 0) {
            for (HGameLoginListener l : listeners) {
                if (l != null) {
                    l.onFailed(code, msg);
                }
            }
        }
    }

    @Override
    public void onLogoutSuccess() {
        Log.d("hgame_log", "退出登录成功 ");
        // The test_channel channel and a session with no token are cleared locally at once; only
        // otherwise is the server told first.
        if ("test_channel".equals(HGameExt.getInstance().getChannelName())) {
            clearSession();
        } else if (TextUtils.isEmpty(SdkState.authToken)) {
            clearSession();
        } else {
            // 通知服务端退出，无论成功失败都清理本地会话
            HttpClient.getInstance().postJson("api/v1/logout", ApiClient.baseUrl, new JSONObject(), new ApiCallback() {
                @Override
                public void onApiRequestSuccessed(Object result) {
                    clearSession();
                }

                @Override
                public void onApiRequestFail(ApiError errorInfo) {
                    super.onApiRequestFail(errorInfo);
                    clearSession();
                }

                @Override
                public Object handlerDataParse(String response) {
                    // The response body is ignored; any string is enough, since only success or
                    // failure matters.
                    return "";
                }
            });
        }
        if (listener != null) {
            listener.onLogoutSuccess();
        }
        if (listeners != null && listeners.size() > 0) {
            for (HGameLoginListener l : listeners) {
                if (l != null) {
                    l.onLogoutSuccess();
                }
            }
        }
    }

    @Override
    public void onSuccess(HGameUserInfo userInfo) {
        Log.d("hgame_log", "登录成功 " + userInfo.toString());
        // Without a prior successful init the login is only logged as an error; no listener
        // receives onSuccess or onFailed.
        if (!SdkState.initialized) {
            HGameLogUtils.e("登录失败,请先进行初始化");
        } else {
            HGameManage.getInstance().execute(HGameType.LOGIN, userInfo, new HGameBindingCommand<>(new HGameBindingConsumer<HGameUserInfo>() {
                @Override
                public void call(HGameUserInfo data) {
                    // Stores the object the LOGIN command passes to this consumer, not the
                    // original argument; a null result stores an empty token.
                    SdkState.userInfo = data;
                    if (data != null) {
                        SdkState.authToken = data.getToken();
                    } else {
                        SdkState.authToken = "";
                    }
                    if (HGameLoginNotifier.this.listener != null) {
                        HGameLoginNotifier.this.listener.onSuccess(data);
                    }
                    if (HGameLoginNotifier.this.listeners != null && HGameLoginNotifier.this.listeners.size() > 0) {
                        for (HGameLoginListener l : HGameLoginNotifier.this.listeners) {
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
     * Null is ignored; the same listener added twice is notified twice.
     */
    public void addListener(HGameLoginListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    /**
     * ArrayList.remove drops one occurrence only, so a listener added twice must be removed twice.
     */
    public void removeListener(HGameLoginListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    /**
     * Replaces rather than adds; the previous single listener stops receiving events.
     */
    public void setListener(HGameLoginListener listener) {
        this.listener = listener;
    }
}
