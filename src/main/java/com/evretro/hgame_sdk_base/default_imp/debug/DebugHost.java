package com.evretro.hgame_sdk_base.default_imp.debug;

/**
 * 调试入口宿主，init 阶段注入。
 */
public interface DebugHost {
}
