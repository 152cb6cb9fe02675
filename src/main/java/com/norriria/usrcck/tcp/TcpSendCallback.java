/*
 * Receives, on the main thread, whether a queued send was written.
 */
package com.norriria.usrcck.tcp;

public interface TcpSendCallback {
    void onResult(boolean success);
}
