/*
 * A callback with one argument; HGameBindingCommand.execute(T) passes its parameter to it.
 */
package com.evretro.hgame_sdk_base.command;

public interface HGameBindingConsumer<T> {
    void call(T t);
}
