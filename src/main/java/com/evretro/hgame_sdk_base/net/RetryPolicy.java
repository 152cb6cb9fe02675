package com.evretro.hgame_sdk_base.net;

public final class RetryPolicy {

    /**
     * Starts at 5. The shared instance is held in SdkState.retryPolicy.
     */
    public int maxRetries = 5;

}
