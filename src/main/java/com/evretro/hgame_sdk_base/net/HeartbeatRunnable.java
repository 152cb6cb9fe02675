package com.evretro.hgame_sdk_base.net;

import android.util.Log;

import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import org.json.JSONObject;

/**
 * Created by HeartbeatTimerTask and handed to HandlerUtil. Each run sends at most one heartbeat
 * for the current role.
 */
public final class HeartbeatRunnable implements Runnable {
    public final HeartbeatTimerTask timerTask;
    public HeartbeatRunnable(HeartbeatTimerTask timerTask){
        this.timerTask = timerTask;
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public void run() {
        HGameLogUtils.d("运行了！时间为:" +timerTask.intervalSeconds);
        // 这里执行定时任务
        HGameGameRoleInfo roleInfo = SdkState.roleInfo;
        // Without a selected role nothing is sent, so callers need not check before scheduling.
        if(roleInfo == null){
            Log.d("hgame_log", "当前角色信息为空，无法执行心跳接口");
            return;
        }
        String zoneId = roleInfo.getZoneId();
        String roleId = roleInfo.getRoleId();
        EmptyCallback callback = new EmptyCallback();
        // 上报心跳
        JSONObject params = new JSONObject();
        try {
            params.put("zoneId", zoneId);
            params.put("roleId", roleId);
        } catch (Exception ignored) {
        }
        // doPost matches this path to suppress signature logging, so keep both strings identical.
        HttpClient.getInstance().postJson("api/v1/heart", ApiClient.baseUrl, params, callback);
    }
}
