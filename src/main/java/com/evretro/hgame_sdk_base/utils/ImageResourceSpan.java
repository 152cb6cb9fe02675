/*
 * Shows a drawable from the app's resources in place of the text it covers, loaded through
 * HGameAppUtils.application, which must be set first.
 */
package com.evretro.hgame_sdk_base.utils;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Shows a drawable resource in place of its text.
 */
public final class ImageResourceSpan extends DynamicDrawableSpan {
    public final int resId;

    public ImageResourceSpan(int resId, int verticalAlignment) {
        super(verticalAlignment);
        this.resId = resId;
    }

    @Override
    public Drawable getDrawable() {
        // Throws if resId names no drawable.
        Drawable d = HGameAppUtils.application.getDrawable(resId);
        // Bounds at the intrinsic size are what the span measures, so the image takes its own
        // width and height in the line.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
