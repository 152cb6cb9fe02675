/*
 * Ignores success results, and parsing always yields an empty string, so only request failures
 * reach ApiCallback's default handling.
 */
package com.evretro.hgame_sdk_base.net;

/**
 * 什么都不处理
 */
public final class EmptyCallback extends ApiCallback {

    @Override
    public void onApiRequestSuccessed(Object o) {
        // 什么也不做
    }

    @Override
    public Object handlerDataParse(String response) {
        return "";
    }
}
