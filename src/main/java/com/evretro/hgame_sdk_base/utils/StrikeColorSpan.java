/*
 * Strikes through the text it covers and recolours it, so the line and the glyphs share color.
 */
package com.evretro.hgame_sdk_base.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Struck-through text in a colour.
 */
public final class StrikeColorSpan extends CharacterStyle {
    public final int color;

    public StrikeColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setStrikeThruText(true);
        tp.setColor(color);
    }
}
