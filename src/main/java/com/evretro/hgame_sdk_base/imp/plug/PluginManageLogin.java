/*
 * Handles the login step. It takes the channel's HGameUserInfo, records its channelParams in
 * SdkState.loginData and posts them to check-login. LoginCallback then turns the reply into the
 * SDK's user info for the optional HGameBindingCommand. PluginManagePay and PluginManageRole later
 * attach SdkState.loginData to their own requests.
 */
package com.evretro.hgame_sdk_base.imp.plug;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.config.HGameType;
import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.net.ApiClient;
import com.evretro.hgame_sdk_base.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManageLogin extends BasePluginManage {

    @Override
    public HGameType getType() {
        return HGameType.LOGIN;
    }

    @Override
    public void exectue(Object... args) {
       if(args == null || args.length < 1) return;

        HGameUserInfo info = null;
        HGameBindingCommand bindingCompent = null;

        // Later arguments of the same type replace earlier ones; only the user info is required,
        // and the command may stay null.
        for(Object ag : args) {
            if(ag instanceof HGameUserInfo) {
                info = (HGameUserInfo) ag;
            } else if( ag instanceof HGameBindingCommand){
                bindingCompent = (HGameBindingCommand) ag;
            }
        }

        if(info == null) return;
        // For test_channel the incoming user info is passed straight back, with no request.
        if ("test_channel".equals(HGameExt.getInstance().getChannelName())) {
            if (bindingCompent != null) {
                bindingCompent.execute(info);
            }
            return;
        }
        LoginCallback callback = new LoginCallback(bindingCompent);
        // This is stored before the request is sent, so pay and role sync reuse these params even
        // if check-login fails.
        SdkState.loginData = info.getChannelParams();
        JSONObject params = new JSONObject();
        try {
            params.put("channelParams", info.getChannelParams());
        } catch (JSONException e) {}
        HttpClient.getInstance().postJson("api/v1/open/sdk/check-login", ApiClient.baseUrl, params, callback);
    }
}
