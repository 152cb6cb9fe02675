/*
 * Puts the 97 channel class into hgame_channel_config_manage before super.attachBaseContext runs,
 * so the meta-data already holds it when NineSevenHGameSdkApplication's own attach code runs.
 */
package com.evretro.hgame_sdk_97;

import android.content.Context;

import com.evretro.AppTest;
import com.evretro.hgame_sdk_97.imp.NineSevenHGameSdkApplication;

/**
 * The 97 channel build's application as its manifest configures it: the channel class in the
 * hgame_channel_config_manage meta-data.
 */
public class NineSevenApp extends NineSevenHGameSdkApplication {
    @Override
    protected void attachBaseContext(Context base) {
        AppTest.meta(base).putString("hgame_channel_config_manage", "com.evretro.hgame_sdk_97.imp.NineSevenHGameFunction");
        super.attachBaseContext(base);
    }
}
