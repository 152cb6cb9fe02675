/*
 * Receives an ad plugin's login outcome: success flag, user id and message.
 */
package com.norriria.usrcck.plugin;

/**
 * Told the result of an ad plugin's login.
 */
public interface OnLoginCallback {
    void onLoginResult(boolean state, String uid, String msg);
}
