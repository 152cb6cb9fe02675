package com.norriria.usrcck.units;

import org.json.JSONException;

/**
 * Stand-in (stubs/) for the 97 channel SDK's callback: how NorriRiaManager answers the game.
 */
public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    void sdk_login_success(String uid) throws JSONException;

    void sdk_login_fail(int code, String msg);

    void sdk_logout();

    void relogin();

    void js_create_order_success_callback(String order);

    void sdk_recharge_success(String order);

    void sdk_recharge_fail(int code, String msg);

    void show_sdk_webview();

    void close_sdk_rechargewindow();

    void exit_app();

    void hide_sdk_loginwindow();

    void show_float_view(String state);

    void show_sdk_webview_width(int width);
}
