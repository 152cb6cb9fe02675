/*
 * Splash screen drawn on a white background; when the splash stops, it opens the test game screen
 * through the base class's startGameActivity helper.
 */
package com.evretro.fusion_sdk;

import android.graphics.Color;

import com.evretro.hgame_sdk_base.ui.HGameSplashActivity;

public class HGameSplashDemoActivity extends HGameSplashActivity {

    @Override
    public void onSplashStop() {
        //SplashActivity停止后直接跳转至GameActivity
        startGameActivity(HGameTestActivity.class);
    }

    //背景颜色
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

}
