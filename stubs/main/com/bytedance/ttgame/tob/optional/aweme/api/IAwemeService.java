package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real sign-in behind them.
 */
public interface IAwemeService {
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);

    void clearDouYinAuthInfo();

    void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate);
}
