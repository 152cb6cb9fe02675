/*
 * Application subclass that hands each startup callback to HGameApplicationUtils after the parent
 * BstApp has run it.
 */
package com.evretro.hgame_sdk_base.app;

import android.content.Context;

import com.norriria.usrcck.BstApp;

public class HGameApplication extends BstApp {
    public HGameApplication() {
        super(0);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        HGameApplicationUtils.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HGameApplicationUtils.onCreate(this);
    }
}
