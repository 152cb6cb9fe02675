package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real sign-in behind them.
 */
public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
