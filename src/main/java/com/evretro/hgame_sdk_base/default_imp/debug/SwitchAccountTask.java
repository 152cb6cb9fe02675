/*
 * A debug menu action that simulates an account switch. It builds user info with fixed test
 * credentials and marks the switch-account test point when tracking is on. It then reports success
 * through the SDK's switch-account notifier.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以测试账号触发切换账号回调
 */
public final class SwitchAccountTask implements Runnable {

    public final DebugHost host;

    public SwitchAccountTask(DebugHost host) {
        this.host = host;
    }


    @Override
    public void run() {
        Objects.requireNonNull(host);
        try {
            JSONObject channelParams = new JSONObject();
            // The uid, username and token all share one fixed test value, so every simulated
            // switch reports the same account.
            channelParams.put("uid", "ceshi2");
            channelParams.put("username", "ceshi2");
            channelParams.put("token", "ceshi2");
            HGameUserInfo switchUserInfo = new HGameUserInfo();
            switchUserInfo.setChannelParams(channelParams);
            // 标记测试点"切换账号"已调用
            DebugState s = DebugState.getInstance();
            synchronized (s) {
                // The test point is marked only after init has enabled tracking, the same as in
                // exit and logOut.
                if (s.enabled) {
                    s.switchAccountCalled = true;
                }
            }
            HGameFunctionSdk.getInstance().getSwitchAccountNotifier().onSuccess(switchUserInfo);
        } catch (JSONException ex) {
            HGameLogUtils.e("默认渠道切换账号参数构建失败:" + ex.getMessage());
        }
    }

}
