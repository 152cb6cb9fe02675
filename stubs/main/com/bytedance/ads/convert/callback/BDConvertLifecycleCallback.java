package com.bytedance.ads.convert.callback;

/**
 * Stand-in (stubs/) for Ocean Engine's conversion SDK: the members this project calls, no real ad reporting behind them.
 */
public interface BDConvertLifecycleCallback {
    void onOtherError(int code, Throwable throwable);

    void onEventSendFailure(String event, int code, String message, Throwable throwable);

    void onInitFailure(int code, Throwable throwable);

    void onInitSuccess();

    void onEventSendSuccess(String event, String message);
}
