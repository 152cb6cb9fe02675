/*
 * A callback that returns a value; HGameBindingCommand uses it as its Boolean gate.
 */
package com.evretro.hgame_sdk_base.command;

public interface HGameBindingFunction<T> {

    T call();
}
