package app.core;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A TextView that recovers from an IndexOutOfBoundsException thrown while measuring spanned text,
 * by inserting spaces around spans or, if that does not help, measuring the text as a plain String.
 * </p>
 */
public class SpanSafeTextView extends TextView {

	private static final String TAG = SpanSafeTextView.class.getSimpleName();

	public SpanSafeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpanSafeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpanSafeTextView(Context context) {
		super(context);
	}

	/**
	 * <p>
	 * Measures normally; if an IndexOutOfBoundsException is thrown, spaces are inserted around spans,
	 * and if that still fails, {@link String} is used instead (see {@link #measureAsString(int, int)}).
	 * </p>
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spanned text can throw IndexOutOfBoundsException while measuring. Recovery first pads
		// the spans with spaces and then falls back to a plain String.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (IndexOutOfBoundsException e) {
			measureSpanned(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * <p>
	 * Measures a mutating {@link SpannableStringBuilder} copy of spanned text,
	 * or the text as a String if it has no spans.
	 * </p>
	 */
	private void measureSpanned(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence text = getText();
		if (text instanceof Spanned) {
			fixSpanSpacing(new SpannableStringBuilder(text),
					widthMeasureSpec, heightMeasureSpec);
		} else measureAsString(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * <p>
	 * Inserts spaces at the ends of spans and measures; if that is not enough,
	 * a {@link String} is used for {@link TextView#setText}.
	 * </p>
	 *
	 * @param builder           measuring target which includes the spans
	 * @param widthMeasureSpec  spec
	 * @param heightMeasureSpec spec
	 */
	private void fixSpanSpacing(SpannableStringBuilder builder,
								int widthMeasureSpec, int heightMeasureSpec) {
		System.currentTimeMillis();
		SpanResult result = insertSpanSpaces(builder, widthMeasureSpec, heightMeasureSpec);
		if (result.success) {
			removeSpaces(widthMeasureSpec, heightMeasureSpec, builder, result);
		} else measureAsString(widthMeasureSpec, heightMeasureSpec);
	}

	private SpanResult insertSpanSpaces(SpannableStringBuilder builder,
										int widthMeasureSpec, int heightMeasureSpec) {
		Object[] spans = builder.getSpans(0, builder.length(), Object.class);

		List<Object> startSpaced = new ArrayList<Object>(spans.length);
		List<Object> endSpaced = new ArrayList<Object>(spans.length);

		// Spans are padded one at a time, and each padded span stays padded. The loop stops at the
		// first successful measure, and it fails only if padding every span still throws.
		for (Object span : spans) {
			// Check and insert whitespaces
			int start = builder.getSpanStart(span);
			if (isNotSpaceAt(builder, start - 1)) {
				builder.insert(start, " ");
				startSpaced.add(span);
			}

			// The end is read after the start insert because that insert shifts later offsets.
			int end = builder.getSpanEnd(span);
			if (isNotSpaceAt(builder, end)) {
				builder.insert(end, " ");
				endSpaced.add(span);
			}

			// setText() and measure again; on failure try with the next span padded as well
			try {
				setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
			} catch (IndexOutOfBoundsException e) {
				continue;
			}

			// The lists hold only the spans padded up to this point, which is what removeSpaces
			// undoes.
			return SpanResult.ofSuccess(startSpaced, endSpaced);
		}
		return SpanResult.ofFailure();
	}

	// Offsets outside the text count as "not a space"
	private boolean isNotSpaceAt(CharSequence text, int offset) {
		// An offset outside the text counts as not a space, so spans at either end of the text
		// still get padded.
		return offset < 0 || offset >= text.length() || text.charAt(offset) != ' ';
	}

	private void setTextAndMeasure(CharSequence text,
								   int widthMeasureSpec, int heightMeasureSpec) {
		// setText leaves the padded builder as the view's text, not the original text.
		setText(text);
		measure(widthMeasureSpec, heightMeasureSpec);
	}

	// Removes the inserted spaces again where measuring still succeeds without them
	private void removeSpaces(int widthMeasureSpec, int heightMeasureSpec,
							  SpannableStringBuilder builder, SpanResult result) {
		// Each inserted space is removed again only if measuring still succeeds without it;
		// otherwise it is put back. End spaces go first and start spaces after.
		boolean remeasure = true;
		for (Object s : result.endSpaced) {
			int end = builder.getSpanEnd(s);
			builder.delete(end, end + 1);

			try {
				setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
			} catch (IndexOutOfBoundsException e) {
				builder.insert(end, " ");
			}
		}

		for (Object s : result.startSpaced) {
			int start = builder.getSpanStart(s);
			// This deletes the space that insertSpanSpaces put just before the span start.
			builder.delete(start - 1, start);

			try {
				setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
				remeasure = false;
			} catch (IndexOutOfBoundsException e) {
				remeasure = true;
				builder.insert(start - 1, " ");
			}
		}

		// A final pass is needed when the last attempt put a space back or there were no start
		// spaces. Then the view's text and size match the final builder.
		if (remeasure) {
			setText(builder);
			measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * <p>
	 * Sets the text as a plain String and measures.
	 * </p>
	 */
	private void measureAsString(int widthMeasureSpec, int heightMeasureSpec) {
		// toString drops all spans, so styling is lost in this last resort.
		setTextAndMeasure(getText().toString(), widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * <p>
	 * Holds results of insertSpanSpaces method
	 * </p>
	 */
	static class SpanResult {

		public final boolean success;
		public final List<Object> startSpaced;
		public final List<Object> endSpaced;

		private SpanResult(boolean success, List<Object> startSpaced, List<Object> endSpaced) {
			this.success = success;
			this.startSpaced = startSpaced;
			this.endSpaced = endSpaced;
		}

		public static SpanResult ofSuccess(List<Object> startSpaced, List<Object> endSpaced) {
			return new SpanResult(true, startSpaced, endSpaced);
		}

		public static SpanResult ofFailure() {
			// The lists are null on failure and are read only when success is true.
			return new SpanResult(false, null, null);
		}

	}
}
