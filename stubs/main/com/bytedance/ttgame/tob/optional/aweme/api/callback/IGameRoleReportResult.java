package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real reporting behind them.
 */
public interface IGameRoleReportResult {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
