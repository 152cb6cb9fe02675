package com.bytedance.ttgame.tob.optional.datalink.api;

/**
 * Stand-in (stubs/) for Douyin's mini-handle game SDK: the members this project calls, no real reporting behind them.
 */
public interface IDataLinkService {
    boolean onGameActive();

    boolean onAccountRegister(String uid);

    boolean onAccountLogin(String uid, long time);

    boolean onRoleRegister(String uid, String roleId);

    boolean onRoleLogin(String uid, String roleId, long time);

    boolean onPay(String uid, String roleId, String orderId, long amount, String goodsId, String goodsName, String goodsDesc);
}
