package com.evretro.hgame_sdk_base.interfaces;

/**
 * 支付回调
 */
public interface HGamePayListener {

    /**
     * 支付成功
     *
     * @param orderId 平台订单
     * @param orderNo 业务方订单
     */
    void onSuccess(String orderId, String orderNo);

    /**
     * 支付失败
     */
    void onFailed(String orderId, String errorMsg, String errorCode);

    /**
     * 取消
     */
    void onCancel(String cpOrderId);
}
