/*
 * Tracks, per test point, whether the default channel saw it called, for the debug menu's result
 * page. Flags are recorded only while enabled is true, so calls made before init turned debugging
 * on are never counted; formatStatus turns a flag into the text shown.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

/**
 * Which test points the default channel has seen called. Flags are only set once init has enabled
 * debugging; readers and writers lock this instance.
 */
public final class DebugState {
    public static volatile DebugState instance;

    public boolean enabled;
    public boolean initCalled;
    public boolean loginCalled;
    public boolean switchAccountCalled;
    public boolean exitGameCalled;
    public boolean exitLoginCalled;
    public boolean roleSyncCalled;
    public boolean payCalled;

    public static DebugState getInstance() {
        if (instance == null) {
            synchronized (DebugState.class) {
                if (instance == null) {
                    instance = new DebugState();
                }
            }
        }
        return instance;
    }

    /**
     * Called while enabled is false this leaves initCalled unchanged, so the flag stays false even
     * though init ran.
     */
    public synchronized void recordInitCall() {
        if (enabled) initCalled = true;
    }

    public synchronized void recordRoleSyncCall() {
        if (enabled) roleSyncCalled = true;
    }

    public static String formatStatus(boolean called) {
        return called ? "已调用" : "未调用";
    }
}
