/*
 * Application class that runs the channel's BstApp setup first. Then, only when HGameExt reports
 * debug mode, it runs the base SDK's HGameApplicationUtils hooks for onCreate and
 * attachBaseContext; outside debug mode, only BstApp's behaviour applies.
 */
package com.evretro.hgame_sdk_97.imp;

import android.content.Context;

import com.norriria.usrcck.BstApp;
import com.evretro.hgame_sdk_base.app.HGameApplicationUtils;
import com.evretro.hgame_sdk_base.manage.HGameExt;

public class NineSevenHGameSdkApplication extends BstApp {
    @Override
    public void onCreate() {
        super.onCreate();
        if (HGameExt.getInstance().isDebugMode(this)) {
            HGameApplicationUtils.onCreate(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before isDebugMode reads this
        // application as a context.
        super.attachBaseContext(base);
        if (HGameExt.getInstance().isDebugMode(this)) {
            HGameApplicationUtils.attachBaseContext(this);
        }
    }
}
