/*
 * Immutable code and message pair: an HTTP status, a server code, or a negative local code.
 */
package com.evretro.hgame_sdk_base.net;

public final class ApiError {
    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
