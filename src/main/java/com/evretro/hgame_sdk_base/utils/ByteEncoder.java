/*
 * Turns bytes into one-line URL-safe Base64: '-' and '_' replace '+' and '/', and no line breaks
 * are added, though '=' padding remains.
 */
package com.evretro.hgame_sdk_base.utils;

import android.util.Base64;

/**
 * Encodes bytes as URL-safe Base64 on one line, so the text can travel in a page URL.
 */
public abstract class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
