/*
 * Stands in for the text it covers with a blank of fixed pixel width, drawing nothing.
 */
package com.evretro.hgame_sdk_base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replaces its text with empty space of a given width in pixels.
 */
public final class SpaceSpan extends ReplacementSpan {
    public final int width;

    public SpaceSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The text length is ignored: a width of 20 over "abc" or over one space gives the same
        // 20-pixel gap, and fm is left as is, so line height comes from the text around it.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
