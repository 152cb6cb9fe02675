/*
 * Holds a static shared instance, a Timer slot and a 5000 ms period.
 */
package com.evretro.hgame_sdk_base.net;

import java.util.Timer;

public final class HeartbeatScheduler {
    public static HeartbeatScheduler instance;

    public Timer timer = null;
    public int periodMillis = 5000;

}
