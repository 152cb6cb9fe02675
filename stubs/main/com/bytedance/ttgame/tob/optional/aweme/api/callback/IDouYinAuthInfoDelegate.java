package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real sign-in behind them.
 */
public interface IDouYinAuthInfoDelegate {
    void getDouYinAuthInfo(IGetDouYinAuthCallback callback);

    void updateDouYinAuthInfo(IGetDouYinAuthCallback callback);
}
