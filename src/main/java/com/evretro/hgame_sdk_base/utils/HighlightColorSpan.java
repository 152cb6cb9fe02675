/*
 * Paints a background colour behind the text it covers; color is an ARGB int.
 */
package com.evretro.hgame_sdk_base.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Text on a highlight colour.
 */
public final class HighlightColorSpan extends CharacterStyle {
    public final int color;

    public HighlightColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.bgColor = color;
    }
}
