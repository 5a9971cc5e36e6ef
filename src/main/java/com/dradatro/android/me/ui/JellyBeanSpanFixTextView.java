/*
 * Makes a TextView's measuring recover from an IndexOutOfBoundsException thrown for spanned text.
 * It measures a spannable copy of the text, padding spans with spaces one span at a time until a
 * measure succeeds. It then tries to remove each inserted space and restores any that measuring
 * still needs. Every trial measure calls setText, so the view keeps the last candidate as its
 * text. If no padding works, the text is measured and shown as a plain String without spans.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that recovers from an IndexOutOfBoundsException thrown while measuring
 * spanned text in which spans directly border on non-space characters.
 * <p/>
 * Spaces are inserted around such spans and removed again wherever measuring
 * still succeeds without them.
 */
public class JellyBeanSpanFixTextView extends TextView {

    private static final String TAG = JellyBeanSpanFixTextView.class.getSimpleName();

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JellyBeanSpanFixTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The normal path; the fallback runs only when this throws IndexOutOfBoundsException.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); // may throw if span indexes are off
        } catch (IndexOutOfBoundsException e) {
            measureWithFix(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureWithFix(int widthMeasureSpec, int heightMeasureSpec) {
        final CharSequence textSequence = getText();
        // Text without spans cannot be fixed by padding, so it is measured as a plain String.
        if (textSequence instanceof Spanned) {
            // A copy is edited, so the original text is replaced only through the setText calls
            // made while measuring.
            final SpannableStringBuilder undoStringBuilder = new SpannableStringBuilder(textSequence);
            fixSpansAndMeasure(undoStringBuilder, widthMeasureSpec, heightMeasureSpec);
        } else {
            measurePlainText(widthMeasureSpec, heightMeasureSpec);
        }

    }

    private void fixSpansAndMeasure(SpannableStringBuilder stringBuilder, int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = System.currentTimeMillis();

        final SpanFixResult result = findRemovableSpans(stringBuilder, widthMeasureSpec, heightMeasureSpec);

        // Without a working padding, spans are dropped and the text is measured as a plain String.
        if (result.found) {
            applySpanFix(widthMeasureSpec, heightMeasureSpec, stringBuilder, result);
        } else {
            measurePlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private SpanFixResult findRemovableSpans(SpannableStringBuilder stringBuilder, int widthMeasureSpec, int heightMeasureSpec) {
        Object[] spans = stringBuilder.getSpans(0, stringBuilder.length(), Object.class);

        List<Object> needsTrailingSpaceReset = new ArrayList<>(spans.length);
        List<Object> needsPrecedingSpaceReset = new ArrayList<>(spans.length);

        // Padding accumulates across spans, and the search stops at the first span after which
        // measuring succeeds, so later spans are never padded.
        for (int i = 0, spansLength = spans.length; i < spansLength; i++) {
            Object span = spans[i];
            final int spanStartIndex = stringBuilder.getSpanStart(span);
            // At index -1, when a span starts at the beginning of the text, no space is inserted.
            if (isNonSpaceAt(stringBuilder, spanStartIndex - 1)) {
                stringBuilder.insert(spanStartIndex, " ");
                needsPrecedingSpaceReset.add(span);
            }

            // The end is read after the preceding insert because that insert may have shifted the
            // span's positions.
            final int spanEndIndex = stringBuilder.getSpanEnd(span);
            if (isNonSpaceAt(stringBuilder, spanEndIndex)) {
                stringBuilder.insert(spanEndIndex, " ");
                needsTrailingSpaceReset.add(span);
            }
            try {
                measureSpanned(stringBuilder, widthMeasureSpec, heightMeasureSpec);
                // Only spans padded so far are returned; the preceding list becomes startSpans and
                // the trailing list becomes endSpans.
                return SpanFixResult.success(needsPrecedingSpaceReset, needsTrailingSpaceReset);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }

        return SpanFixResult.failure();
    }

    /**
     * True only for an in-range character other than a plain space.
     */
    private boolean isNonSpaceAt(CharSequence builder, int index) {
        // positions outside the text have no character that needs separating
        return index >= 0 && index < builder.length() && builder.charAt(index) != ' ';
    }

    private void measureSpanned(CharSequence builder, int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring a candidate also makes it the view's displayed text.
        setText(builder);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applySpanFix(int widthMeasureSpec, int heightMeasureSpec, SpannableStringBuilder stringBuilder, SpanFixResult result) {
        // Trailing spaces are removed one at a time with a measure after each, so only spaces that
        // measuring needs are kept.
        for (Object span : result.endSpans) {
            int index = stringBuilder.getSpanEnd(span);
            // Deletes the character right after the span, the space inserted during the search.
            stringBuilder.delete(index, index + 1);
            try {
                measureSpanned(stringBuilder, widthMeasureSpec, heightMeasureSpec);
                // ok, we can just remove the trailing space for this span
            } catch (IndexOutOfBoundsException ignored) {
                // restore the space at this position
                stringBuilder.insert(index, " ");
            }
        }

        // Only the outcome of the last preceding-space trial decides this; it stays true when
        // there are no start spans.
        boolean fallBackNeeded = true;
        for (Object span : result.startSpans) {
            int index = stringBuilder.getSpanStart(span);
            // Deletes the character just before the span start, the space inserted during the
            // search.
            stringBuilder.delete(index - 1, index);
            try {
                measureSpanned(stringBuilder, widthMeasureSpec, heightMeasureSpec);
                // ok, we can just remove the preceding space for this span
                fallBackNeeded = false;
            } catch (IndexOutOfBoundsException ignored) {
                // restore the space at this position
                stringBuilder.insert(index - 1, " ");
                fallBackNeeded = true;
            }
        }

        // Re-sets and measures the builder in its current state, because the last trial either
        // threw or never ran.
        if (fallBackNeeded) {
            setText(stringBuilder);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measurePlainText(int widthMeasureSpec, int heightMeasureSpec) {
        // toString drops all spans, so the view ends up showing unstyled text.
        measureSpanned(getText().toString(), widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Result of the padding search; when found is false, both lists are null.
     */
    private static class SpanFixResult {
        public final boolean found;
        public final List<Object> startSpans;
        public final List<Object> endSpans;

        public static SpanFixResult success(List<Object> startSpans, List<Object> endSpans) {
            return new SpanFixResult(true, startSpans, endSpans);
        }

        public static SpanFixResult failure() {
            return new SpanFixResult(false, null, null);
        }

        private SpanFixResult(boolean found, List<Object> startSpans, List<Object> endSpans) {
            this.found = found;
            this.startSpans = startSpans;
            this.endSpans = endSpans;
        }

    }
}
