package com.bytedance.ttgame.tob.optional.aweme.api;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real reporting behind them.
 */
public interface IGameRoleService {
    void reportGameRole(String uid, GameAccountRole role, IGameRoleReportResult result);
}
