/*
 * Wraps the default SDK implementation as a DebugHost so debug tasks can cast back and call its
 * exit and logout methods.
 */
package com.evretro.hgame_sdk_base.default_imp;

import com.evretro.hgame_sdk_base.default_imp.debug.DebugHost;

/**
 * 调试入口宿主实现，持有默认SDK实现，供调试任务调用其登出、退出等能力
 */
public final class DebugHostAdapter implements DebugHost {

    public final DefaultSdkImpl sdkListener;

    public DebugHostAdapter(DefaultSdkImpl sdkListener) {
        this.sdkListener = sdkListener;
    }
}
