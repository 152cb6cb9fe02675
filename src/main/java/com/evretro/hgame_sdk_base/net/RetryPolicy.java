package com.evretro.hgame_sdk_base.net;

public final class RetryPolicy {

    /**
     * The heartbeat interval in seconds that init returns; starts at 5. The shared instance is
     * held in SdkState.retryPolicy.
     */
    public int heartInterval = 5;

}
