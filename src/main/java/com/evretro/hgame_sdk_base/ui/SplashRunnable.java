package com.evretro.hgame_sdk_base.ui;

/**
 * Runnable that runs finishSplash on its activity.
 */
public final class SplashRunnable implements Runnable {

    public final HGameSplashActivity activity;

    public SplashRunnable(HGameSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishSplash();
    }
}
