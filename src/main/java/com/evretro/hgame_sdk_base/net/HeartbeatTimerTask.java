/*
 * On each Timer tick, hands a new HeartbeatRunnable to HandlerUtil.runOnUiThreadDelayed with delay
 * 10; intervalSeconds is only read by that runnable's log line.
 */
package com.evretro.hgame_sdk_base.net;

import com.evretro.hgame_sdk_base.utils.open.HandlerUtil;

import java.util.TimerTask;

public final class HeartbeatTimerTask extends TimerTask {

    public final int intervalSeconds;

    public HeartbeatTimerTask(int intervalSeconds) {
        super();
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public final void run() {
        HandlerUtil.runOnUiThreadDelayed(new HeartbeatRunnable(this), 10);
       }
}
