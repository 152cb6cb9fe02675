/*
 * Holds the SDK's channel implementation object and exposes the shared login data and user info
 * kept in SdkState. init creates the channel class named in HGameExt's extras config by
 * reflection, and falls back to DefaultSdkImpl when that yields nothing. It then registers the
 * result as HGameExt's listener if it implements HGameExtListener.
 */
package com.evretro.hgame_sdk_base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.default_imp.DefaultSdkImpl;
import com.evretro.hgame_sdk_base.interfaces.HGameExtListener;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.model.SdkState;

import org.json.JSONObject;

public class HGameAppConfig {


    public volatile static HGameAppConfig instance;

    /**
     * Double-checked lazy creation; the volatile field makes sure other threads see a fully
     * constructed instance.
     */
    public static HGameAppConfig getInstance() {
        if (instance == null) {
            synchronized (HGameAppConfig.class) {
                if (instance == null) {
                    instance = new HGameAppConfig();
                }
            }
        }
        return instance;
    }

    public Object channelConfig;


    public Object getChannelConfigImp() {
        return channelConfig;
    }

    public JSONObject getChannelParams() {
        return SdkState.loginData;
    }

    public HGameUserInfo getUserInfo() {
        return SdkState.userInfo;
    }

    public void init() {
        try {
            String channelName = HGameExt.getInstance().getChannelName();
            String className = HGameExt.getInstance().getExtrasConfig("hgame_channel_config_manage");
            // Both the channel name and the class name must be non-empty. The class is then built
            // through its no-argument constructor, and any exception is only logged.
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(className)) {
                Log.e("hgame_log", "渠道 " + channelName);
                channelConfig = Class.forName(className).getDeclaredConstructor().newInstance();
            } else {
                Log.e("hgame_log", "无配置文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hgame_log", "文件解析错误 " + e.getMessage());
        }
        // 如果渠道配置为空
        if (null == channelConfig) {
            try {
                // init does not reset channelConfig first, so on a repeated call a failed lookup
                // keeps the object created earlier and the default is skipped.
                channelConfig = new DefaultSdkImpl();
                Log.e("hgame_log", "使用了默认渠道 ");
            } catch (Exception e) {
                Log.e("hgame_log", "默认渠道文件解析错误 " + e.getMessage());
            }
        }
        // HGameExt was built above, before the channel existed, so it is handed the channel here.
        if (channelConfig instanceof HGameExtListener) {
            HGameExt.getInstance().listener = (HGameExtListener) channelConfig;
        }
    }
}
