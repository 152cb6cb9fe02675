/*
 * Immutable holder for the channel name read from the APK.
 */
package com.evretro.hgame_sdk_base.obfuscated;

/**
 * The channel an APK was packed for.
 */
public final class ChannelInfo {
    public final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }
}
