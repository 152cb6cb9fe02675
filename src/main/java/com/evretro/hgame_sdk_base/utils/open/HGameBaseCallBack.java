/*
 * Callback with separate success and failure methods, each taking untyped variable arguments.
 */
package com.evretro.hgame_sdk_base.utils.open;

public interface HGameBaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
