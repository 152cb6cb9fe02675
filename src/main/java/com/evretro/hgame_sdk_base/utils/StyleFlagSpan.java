/*
 * Bold text, using StyleSpan with Typeface.BOLD.
 */
package com.evretro.hgame_sdk_base.utils;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * Bold text.
 */
public final class StyleFlagSpan extends StyleSpan {
    public StyleFlagSpan() {
        super(Typeface.BOLD);
    }
}
