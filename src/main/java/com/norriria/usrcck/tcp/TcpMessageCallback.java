package com.norriria.usrcck.tcp;

/**
 * TCP 消息回调。
 * 上层收到文本消息后，通过这个接口统一接收。
 */
public interface TcpMessageCallback {
    /**
     * Runs on the main thread with one raw chunk, not a framed message.
     */
    void onMessage(String message);
}
