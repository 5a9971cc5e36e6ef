package app.core;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A range slider whose values snap to multiples of a fixed step size. The thumbs cannot be moved
 * closer together than minSpan.
 *
 * @param <T>
 */
public class NumberRangeSlider<T extends Number> extends RangeSeekBase<T> {

	private double stepSize;
	private double minSpan;

	/**
	 * Creates a new NumberRangeSlider.
	 *
	 * @param context
	 * @throws IllegalArgumentException
	 */
	public NumberRangeSlider(T minValue, T maxValue, T stepSize, T minSpan, Context context) throws IllegalArgumentException {
		super(minValue, maxValue, context);
		double minDouble = minValue.doubleValue();
		// Step and span are lengths, so they are offset from minValue before normalizing. The
		// result then measures a distance within the range, not a position.
		double rawStepSize = minDouble + stepSize.doubleValue();
		double rawMinSpan = minDouble + minSpan.doubleValue();
		this.stepSize = valueToNormalized((T) numberType.toNumber(rawStepSize));
		this.minSpan = valueToNormalized((T) numberType.toNumber(rawMinSpan));
	}

	@Override
	public void setNormalizedMinValue(double value) {
		// The value is clamped to 0..1 and not past the max thumb. A move leaving less than
		// minSpan is rejected, and the thumb stays where it was.
		double clampedValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
		if (normalizedMaxValue - clampedValue >= minSpan) {
			normalizedMinValue = clampedValue;
			invalidate();
		}
	}

	@Override
	public void setNormalizedMaxValue(double value) {
		double clampedValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
		if (clampedValue - normalizedMinValue >= minSpan) {
			normalizedMaxValue = clampedValue;
			invalidate();
		}
	}

	@Override
	protected void onDrag(MotionEvent ev) {
		final int pointerIndex = ev.findPointerIndex(this.pointerIndex);
		final float x = ev.getX(pointerIndex);

		if (Thumb.MIN.equals(pressedThumb)) {
			setNormalizedMinValue(snapToStep(screenToNormalized(x)));
		} else if (Thumb.MAX.equals(pressedThumb)) {
			setNormalizedMaxValue(snapToStep(screenToNormalized(x)));
		}
	}

	/**
	 * Rounds the provided value to the nearest step multiple
	 * 
	 * @param value
	 * @return The rounded number
	 */
	private double snapToStep(double value) {
		// The ceiling is capped at 1 so the top end is reachable even when 1 is not a step
		// multiple. With step 0.3, value 0.92 snaps to 0.9 and 0.98 snaps to 1.0.
		int multiple = (int) Math.round(value / stepSize);
		double floor = stepSize * multiple;
		double ceiling = Math.min(stepSize * (multiple + 1), 1.0d);

		return value - floor < ceiling - value ? floor : ceiling;
	}

}
