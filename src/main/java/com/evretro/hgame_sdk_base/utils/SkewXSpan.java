/*
 * Slants the text it covers by skewX; negative values lean the glyphs to the right, 0 leaves them
 * upright.
 */
package com.evretro.hgame_sdk_base.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Slanted text.
 */
public final class SkewXSpan extends CharacterStyle {
    public final float skewX;

    public SkewXSpan(float skewX) {
        this.skewX = skewX;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTextSkewX(skewX);
    }
}
