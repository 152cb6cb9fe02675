/*
 * Base for clickable text spans whose subclasses supply only onClick; drawing never calls super,
 * so the span sets no underline and no link colour.
 */
package com.evretro.hgame_sdk_base.utils.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 不带下划线的 ClickableSpan
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // 不显示下划线
    }
}
