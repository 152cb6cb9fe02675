/*
 * Underlines the text it covers and recolours it, so the underline and the glyphs share color.
 */
package com.evretro.hgame_sdk_base.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Underlined text in a colour.
 */
public final class UnderlineColorSpan extends CharacterStyle {
    public final int color;

    public UnderlineColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(true);
        tp.setColor(color);
    }
}
