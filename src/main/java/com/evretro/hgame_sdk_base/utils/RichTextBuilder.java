/*
 * Builds styled text in a SpanTextBuffer one chunk at a time. The caller sets text, tagType and
 * style fields, then calls flush. flush appends the chunk and one span for each style field that
 * is set, then clears the styles. tagType 0 appends plain text, 1 an image placeholder and 2 a
 * space placeholder; any other value appends nothing but still clears the styles. reset leaves
 * text and tagType as they are, so they carry over into the next flush.
 */
package com.evretro.hgame_sdk_base.utils;

import android.graphics.BlurMaskFilter;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;

public final class RichTextBuilder {
    public final SpanTextBuffer buffer = new SpanTextBuffer(null);
    public CharSequence text = "";

    public int absoluteTextSize;
    public int backgroundColor;
    public float blurRadius;
    public ClickableSpan clickSpan;
    public int foregroundColor;
    public int highlightColor;
    public int imageResId;
    public int indentWidth;
    public int leadingMargin;
    public float relativeSize;
    public float scaleX;
    public float skewX;
    public int styleFlag;
    public int strikeColor;
    public int tagType;
    public int underlineColor;
    public boolean disabled;
    public int spanFlags;

    /**
     * tagType starts at -1, so a flush before tagType is set appends nothing.
     */
    public RichTextBuilder() { this.tagType = -1; reset(); }

    public final void flush() {
        // A disabled builder skips the reset too, so style fields set beforehand stay pending.
        if (disabled) return;

        switch (tagType) {
            case 0:
                appendSpans();
                break;

            case 1: {
                int start = buffer.length();
                // The five placeholder characters give the image span a range to cover, e.g.
                // 10..15 when the buffer already holds 10 characters.
                text = "<img>";
                appendSpans();
                int end = buffer.length();
                // With no resource id set, the "<img>" text stays as plain characters carrying
                // only the style spans.
                if (imageResId != -1)
                    buffer.setSpan(new ImageResourceSpan(imageResId, 0), start, end, spanFlags);
                break;
            }

            case 2: {
                int start = buffer.length();
                text = "< >";
                appendSpans();
                int end = buffer.length();
                // The space span is attached even when indentWidth was never set and is still -1.
                buffer.setSpan(new SpaceSpan(indentWidth), start, end, spanFlags);
                break;
            }
        }
        // Clearing the styles here keeps them from carrying into the next chunk.
        reset();
    }

    /**
     * Each field gets a sentinel that appendSpans treats as unset: -1 or -1.0f for sizes and
     * flags, -16777217 for most colours, and -1 for strikeColor.
     */
    public final void reset() {
        this.imageResId = -1;
        this.indentWidth = -1;
        this.blurRadius = -1.0f;
        this.skewX = -1.0f;
        this.styleFlag = -1;
        this.foregroundColor = -16777217;
        this.backgroundColor = -16777217;
        this.leadingMargin = -1;
        this.underlineColor = -16777217;
        this.highlightColor = -16777217;
        this.absoluteTextSize = -1;
        this.relativeSize = -1.0f;
        this.scaleX = -1.0f;
        this.strikeColor = -1;
        this.clickSpan = null;
        // Text inserted at either edge does not extend the span.
        this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public final void appendSpans() {
        // Empty text appends nothing and attaches no spans, even for image or space chunks.
        if (text.length() == 0) return;

        int start = buffer.length();
        // An empty buffer gets a zero-size placeholder line before the first styled text
        if (start == 0 && strikeColor != -1) {
            buffer.append(Character.toString((char) 2)).append("\n").setSpan(
                    new AbsoluteSizeSpan(0), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            start = 2;
        }

        buffer.append(text);
        int end = buffer.length();

        // Each style is attached only if its field differs from the sentinel set in reset, and all
        // of them share the same range and spanFlags.
        if (styleFlag != -1)
            buffer.setSpan(new StyleFlagSpan(), start, end, spanFlags);

        if (foregroundColor != -16777217)
            buffer.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);

        if (backgroundColor != -16777217)
            buffer.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);

        if (leadingMargin != -1)
            buffer.setSpan(new LeadingMarginSpan.Standard(leadingMargin, 0), start, end, spanFlags);

        if (underlineColor != -16777217)
            buffer.setSpan(new UnderlineColorSpan(underlineColor), start, end, spanFlags);

        if (highlightColor != -16777217)
            buffer.setSpan(new HighlightColorSpan(highlightColor), start, end, spanFlags);

        if (absoluteTextSize != -1)
            buffer.setSpan(new AbsoluteSizeSpan(absoluteTextSize, false), start, end, spanFlags);

        if (relativeSize != -1.0f)
            buffer.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);

        if (scaleX != -1.0f)
            buffer.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);

        if (strikeColor != -1)
            buffer.setSpan(new StrikeColorSpan(strikeColor), start, end, spanFlags);

        // The caller's ClickableSpan instance is attached as it is, not copied.
        if (clickSpan != null)
            buffer.setSpan(clickSpan, start, end, spanFlags);

        if (blurRadius != -1.0f)
            buffer.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)), start, end, spanFlags);

        if (skewX != -1.0f)
            buffer.setSpan(new SkewXSpan(skewX), start, end, spanFlags);
    }
}
