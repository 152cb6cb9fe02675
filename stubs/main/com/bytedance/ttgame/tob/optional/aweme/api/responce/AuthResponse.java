package com.bytedance.ttgame.tob.optional.aweme.api.responce;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real sign-in behind them.
 */
public class AuthResponse {
    public String authCode;
    public String errorMsg;

    public boolean isSuccess() {
        return false;
    }

    public boolean isCancel() {
        return false;
    }
}
