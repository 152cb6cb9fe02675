/*
 * Splash screen for the micro app. It applies the screen orientation through HGameExt, lets the
 * base splash run, and starts HGameMicroActivity once the splash stops.
 */
package com.evretro.hgame_micro_app;

import android.os.Bundle;

import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.micro.HGameMicroActivity;
import com.evretro.hgame_sdk_base.ui.HGameSplashActivity;

public final class HGameMicroSplashActivity extends HGameSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 在 super.onCreate 之前设置屏幕方向
        HGameExt.getInstance().setActivityOrientation(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashStop() {
        startGameActivity(HGameMicroActivity.class);
    }

}
