/*
 * Holds the platform's reply to an order request: the order id it assigned, the cents it echoes
 * back, which pay route to take and the channel's pay parameters.
 */
package com.evretro.hgame_sdk_base.entity;

import org.json.JSONObject;

/**
 * The order the platform created: its id, the cents it echoes, the pay route and the channel's pay params.
 */
public class HGameSdkOrder {
    private String orderId;
    private long money;
    private int payRoute;
    private JSONObject payParams;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getPayRoute() {
        return payRoute;
    }

    public void setPayRoute(int payRoute) {
        this.payRoute = payRoute;
    }

    public JSONObject getPayParams() {
        return payParams;
    }

    /**
     * Keeps the caller's JSONObject itself, so later changes to that object show through
     * getPayParams.
     */
    public void setPayParams(JSONObject payParams) {
        this.payParams = payParams;
    }

}
