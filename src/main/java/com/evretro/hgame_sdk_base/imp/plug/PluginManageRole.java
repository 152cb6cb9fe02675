/*
 * Handles the role sync step. It records the reported role in SdkState.roleInfo and restarts the
 * heartbeat timer when the role or zone changes and init has supplied a RetryPolicy. It then posts
 * the role details with the stored login channelParams to sync-role. The parsed
 * HGameSyncRoleEntity, which carries the server's roleParams, goes to the caller's
 * HGameBindingCommand; on failure the command is not called. A test_channel build returns an empty
 * entity without touching the heartbeat or the network.
 */
package com.evretro.hgame_sdk_base.imp.plug;

import android.util.Log;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.entity.HGameGameRoleInfo;
import com.evretro.hgame_sdk_base.entity.HGameSyncRoleEntity;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.net.ApiCallback;
import com.evretro.hgame_sdk_base.net.ApiClient;
import com.evretro.hgame_sdk_base.net.ApiError;
import com.evretro.hgame_sdk_base.net.HeartbeatScheduler;
import com.evretro.hgame_sdk_base.net.HeartbeatTimerTask;
import com.evretro.hgame_sdk_base.net.HttpClient;
import com.evretro.hgame_sdk_base.net.RetryPolicy;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManageRole extends BasePluginManage {

    @Override
    public HGameType getType() {
        return HGameType.ROLE;
    }

    @Override
    public void exectue(Object... args) {
        if (args == null || args.length < 1) return;

        HGameGameRoleInfo info = null;
        HGameBindingCommand bindingCommand = null;

        for (Object ag : args) {
            if (ag instanceof HGameGameRoleInfo) {
                info = (HGameGameRoleInfo) ag;
            } else if (ag instanceof HGameBindingCommand) {
                bindingCommand = (HGameBindingCommand) ag;
            }
        }

        // Both the role info and the command are required; if either is missing, the call does
        // nothing and reports nothing.
        if (info == null) return;
        if (bindingCommand == null) return;
        Log.d("hgame_log", "角色同步 " + info.toString());
        if ("test_channel".equals(HGameExt.getInstance().getChannelName())) {
            HGameSyncRoleEntity roleEntity = new HGameSyncRoleEntity();
            bindingCommand.execute(roleEntity);
            return;
        }
        // A heartbeat restart is needed on the first sync, or when roleId or zoneId differs from
        // the last stored role; the same role reporting again, for example after a level-up,
        // leaves the running timer alone.
        boolean needReportHeatbeat = false;
        HGameGameRoleInfo curRole = SdkState.roleInfo;
        if (curRole == null
                || !info.getRoleId().equals(curRole.getRoleId())
                || !info.getZoneId().equals(curRole.getZoneId())) {
            needReportHeatbeat = true;
        }
        // The new role is stored before the request is sent, so it becomes the base for the next
        // comparison even if this sync fails.
        SdkState.roleInfo = info;
        RetryPolicy retryPolicy = SdkState.retryPolicy;
        // PluginManageInit sets the policy after a successful init request; while it is null, no
        // heartbeat starts.
        if (needReportHeatbeat && retryPolicy != null) {
            // The scheduler is created lazily and shared through its static instance.
            if (HeartbeatScheduler.instance == null) {
                HeartbeatScheduler.instance = new HeartbeatScheduler();
            }
            HeartbeatScheduler scheduler = HeartbeatScheduler.instance;
            int interval = retryPolicy.heartInterval;
            // Restart the heartbeat timer with the interval (in seconds) from the init response
            Timer timer = scheduler.timer;
            // Any running timer is cancelled first, so the old heartbeat stops before a new one is
            // scheduled.
            if (timer != null) {
                timer.cancel();
                scheduler.timer = null;
            }
            // An interval below 1, such as the default 0, leaves the heartbeat stopped. Otherwise,
            // for example, heartInterval 30 gives periodMillis 30000: the first tick comes after
            // 30 s and then one every 30 s.
            if (interval >= 1) {
                scheduler.periodMillis = interval * 1000;
                scheduler.timer = new Timer();
                // The task receives the interval in seconds, while the timer receives the period
                // in milliseconds.
                HeartbeatTimerTask task = new HeartbeatTimerTask(interval);
                scheduler.timer.schedule(task, scheduler.periodMillis, scheduler.periodMillis);
            }
        }

        final HGameBindingCommand bc = bindingCommand;
        JSONObject channelParams = SdkState.loginData;
        JSONObject params = new JSONObject();
        try {
            params.put("logType", info.getLogType());
            params.put("partyName", info.getPartyName());
            params.put("partyId", info.getPartyId());
            params.put("roleBalance", info.getRoleBalance());
            params.put("roleId", info.getRoleId());
            params.put("roleLevel", info.getRoleLevel());
            params.put("roleName", info.getRoleName());
            params.put("vipLevel", info.getVipLevel());
            params.put("zoneId", info.getZoneId());
            params.put("zoneName", info.getZoneName());
            // The optional fields go through ApiClient.putOptional, while the ten fields above are
            // always put.
            ApiClient.putOptional(params, "roleGender", info.getRoleGender());
            ApiClient.putOptional(params, "rolePower", info.getRolePower());
            ApiClient.putOptional(params, "partyRoleId", info.getPartyRoleId());
            ApiClient.putOptional(params, "partyRoleName", info.getPartyRoleName());
            ApiClient.putOptional(params, "professionId", info.getProfessionId());
            ApiClient.putOptional(params, "profession", info.getProfession());
            ApiClient.putOptional(params, "friendList", info.getFriendList());
            ApiClient.putOptional(params, "gamePassLevel", info.getGamePassLevel());
            if (channelParams != null) {
                params.put("channelParams", channelParams);
            }
        } catch (JSONException e) {}
        HttpClient.getInstance().postJson("api/v1/sync-role", ApiClient.baseUrl, params, new ApiCallback(false) {
            @Override
            public Object handlerDataParse(String json) throws JSONException {
                // Parsing is lenient: a missing data or roleParams object yields an empty entity
                // rather than an error. The whole roleParams object is kept alongside the sign,
                // time, roleId and uid read from it.
                HGameSyncRoleEntity roleEntity = new HGameSyncRoleEntity();
                JSONObject respData = new JSONObject(json);
                JSONObject data = respData.optJSONObject("data");
                if (data != null) {
                    JSONObject roleParams = data.optJSONObject("roleParams");
                    if (roleParams != null) {
                        roleEntity.setSign(roleParams.optString("sign"));
                        roleEntity.setTime(roleParams.optLong("time"));
                        roleEntity.setRoleId(roleParams.optString("roleId"));
                        roleEntity.setUid(roleParams.optString("uid"));
                        roleEntity.setRoleParams(roleParams);
                    }
                }
                return roleEntity;
            }

            @Override
            public void onApiRequestFail(ApiError error) {
                // Only the default handling runs; bc is not called, so the caller gets no result
                // for a failed sync.
                super.onApiRequestFail(error);
            }

            @Override
            public void onApiRequestSuccessed(Object data) {
                HGameSyncRoleEntity roleEntity = (HGameSyncRoleEntity) data;
                bc.execute(roleEntity);
            }
        });
    }
}
