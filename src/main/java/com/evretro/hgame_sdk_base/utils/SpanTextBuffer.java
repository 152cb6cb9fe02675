/*
 * A SpannableStringBuilder that starts empty and ignores its constructor argument.
 */
package com.evretro.hgame_sdk_base.utils;

import android.text.SpannableStringBuilder;

/**
 * The text RichTextBuilder collects, with its spans; the argument is unused.
 */
public final class SpanTextBuffer extends SpannableStringBuilder {
    public SpanTextBuffer(Object unused) {
        super();
    }
}
