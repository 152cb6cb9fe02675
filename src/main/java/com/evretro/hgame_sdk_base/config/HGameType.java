/*
 * Five SDK operation types: INIT, LOGIN, LOGOUT, ROLE and PAY.
 */
package com.evretro.hgame_sdk_base.config;

public enum HGameType {


    INIT,

    LOGIN,

    LOGOUT,

    ROLE,

    PAY;
}
