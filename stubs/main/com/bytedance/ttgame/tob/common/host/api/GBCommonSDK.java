package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real sign-in or reporting behind them.
 */
public final class GBCommonSDK {
    /** The auth info delegate the game set, which the SDK asks when it needs a token. */
    public static IDouYinAuthInfoDelegate authInfoDelegate;

    public static void onCreate(Activity activity) {
    }

    public static void setGameActivity(Activity activity) {
    }

    public static void init(Activity activity, InitCallback callback) {
        callback.onSuccess();
    }

    /**
     * Services that accept every report; authorization is unavailable (1), as on a device without
     * Douyin.
     */
    public static Object getService(Class<?> type) {
        if (type == IAwemeService.class) {
            return new IAwemeService() {
                @Override
                public int authorize(Activity activity, String scope, AwemeAuthCallback callback) {
                    return 1;
                }

                @Override
                public void clearDouYinAuthInfo() {
                }

                @Override
                public void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate) {
                    authInfoDelegate = delegate;
                }
            };
        }
        if (type == IGameRoleService.class) {
            return (IGameRoleService) (uid, role, result) -> result.onSuccess();
        }
        return new IDataLinkService() {
            @Override
            public boolean onGameActive() {
                return true;
            }

            @Override
            public boolean onAccountRegister(String uid) {
                return true;
            }

            @Override
            public boolean onAccountLogin(String uid, long time) {
                return true;
            }

            @Override
            public boolean onRoleRegister(String uid, String roleId) {
                return true;
            }

            @Override
            public boolean onRoleLogin(String uid, String roleId, long time) {
                return true;
            }

            @Override
            public boolean onPay(String uid, String roleId, String orderId, long amount, String goodsId, String goodsName, String goodsDesc) {
                return true;
            }
        };
    }
}
