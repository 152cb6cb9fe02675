package com.evretro.hgame_sdk_base.ui;

/**
 * Runnable that hands its activity to HGameSplashActivity.finishSplash.
 */
public final class SplashRunnable implements Runnable {

    public final HGameSplashActivity activity;

    public SplashRunnable(HGameSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HGameSplashActivity.finishSplash(activity);
    }
}
