/*
 * Static network values cached once known, starting as "".
 */
package com.evretro.hgame_sdk_base.net;

/**
 * Values the network layer caches once they are known.
 */
public abstract class NetConfig {
    public static String channelVersionCode = "";
}
