/*
 * Two-outcome callback: success without data, or failure with code and message.
 */
package com.evretro.hgame_sdk_base.interfaces;

public interface HGameListener {

    void onSuccess();

    void onFailed(String code, String msg);
}
