/*
 * Lower-case hex digits as ASCII bytes indexed by nibble value: CHARS[0xA] is 'a'.
 */
package com.evretro.hgame_sdk_base.utils.sha.sha;

/**
 * Lower-case hex digits as ASCII bytes, indexed by nibble.
 */
public final class HexDigits {
    public static final byte[] CHARS = "0123456789abcdef".getBytes();
}
