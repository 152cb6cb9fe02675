package com.bytedance.ttgame.tob.common.host.api.callback;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real sign-in or reporting behind them.
 */
public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
