/*
 * Turns a check-login response into an HGameUserInfo and forwards it to an optional
 * HGameBindingCommand. handlerDataParse builds the user info, and onApiRequestSuccessed receives
 * that same object and passes it on.
 */
package com.evretro.hgame_sdk_base.imp.plug;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCallback extends ApiCallback {
    public final HGameBindingCommand command;

    public LoginCallback(HGameBindingCommand command) {
        this.command = command;
    }

    @Override
    public Object handlerDataParse(String json) throws JSONException {
        // getJSONObject throws JSONException when the response has no data object, while each
        // optString below yields an empty string for a missing field.
        JSONObject data = new JSONObject(json).getJSONObject("data");
        HGameUserInfo userInfo = new HGameUserInfo();
        userInfo.setUserName(data.optString("username"));
        userInfo.setToken(data.optString("token"));
        userInfo.setUid(data.optString("uid"));

        return userInfo;
    }

    @Override
    public void onApiRequestSuccessed(Object data) {
        HGameUserInfo userInfo = (HGameUserInfo) data;
        // PluginManageLogin may pass a null command, and in that case the parsed user info is
        // dropped.
        if (command != null) {
            command.execute(userInfo);
        }
    }
}
