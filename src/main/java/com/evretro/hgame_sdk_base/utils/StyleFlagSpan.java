package com.evretro.hgame_sdk_base.utils;

import android.text.style.StyleSpan;

/**
 * Bold text.
 */
public final class StyleFlagSpan extends StyleSpan {
    public StyleFlagSpan() {
        super(android.graphics.Typeface.BOLD);
    }
}
