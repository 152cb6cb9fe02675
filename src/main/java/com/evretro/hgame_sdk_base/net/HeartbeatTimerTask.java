package com.evretro.hgame_sdk_base.net;

import com.evretro.hgame_sdk_base.utils.open.HandlerUtil;

import java.util.TimerTask;

public final class HeartbeatTimerTask extends TimerTask {

    public final int scheduledAt;

    public HeartbeatTimerTask(int expression) {
        super();
        this.scheduledAt = expression;
    }

    @Override
    public final void run() {
        // run is called on the Timer thread, and the work is handed to HandlerUtil with a 10 ms
        // delay.
        HandlerUtil.runOnUiThreadDelayed(new HeartbeatRunnable(this), 10);
       }
}
