/*
 * Holds one shared debug record for the default channel: the two keys set at init, a growing list
 * of logged pay and role entries, and a role-sync count. Everything is reached through
 * getInstance, and callers hold this instance's monitor for entries and counter, since the list is
 * a plain ArrayList.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys the default channel was initialised with and the pay and role entries it logged;
 * writers and readers lock this instance.
 */
public final class DebugLogStore {
    public static volatile DebugLogStore instance;

    public String accessKeyId = "";
    public String keySecret = "";
    public final List<String> entries = new ArrayList<>();
    /** Role syncs seen so far. */
    public int counter;

    public static DebugLogStore getInstance() {
        // Double-checked creation: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock keeps two threads from each creating one.
        if (instance == null) {
            synchronized (DebugLogStore.class) {
                if (instance == null) {
                    instance = new DebugLogStore();
                }
            }
        }
        return instance;
    }

    public synchronized void setKeys(String accessKeyId, String keySecret) {
        this.accessKeyId = accessKeyId;
        this.keySecret = keySecret;
    }
}
