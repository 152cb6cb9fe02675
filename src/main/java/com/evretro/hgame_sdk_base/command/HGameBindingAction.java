/*
 * A callback with no arguments, run by HGameBindingCommand.execute().
 */
package com.evretro.hgame_sdk_base.command;

public interface HGameBindingAction {
    void call();
}
