/*
 * Base type for the SDK step handlers: each reports its HGameType and runs from loosely typed
 * arguments.
 */
package com.evretro.hgame_sdk_base.imp.plug;

import com.evretro.hgame_sdk_base.config.HGameType;

public abstract class BasePluginManage {

    public abstract HGameType getType();

    public abstract void exectue(Object... args);
}
