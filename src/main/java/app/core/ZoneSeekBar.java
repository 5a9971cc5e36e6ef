/*
 * Seek bar whose range and track come from a list of colored zones. Callers work in real values;
 * the bar shifts them by rangeMin so the base SeekBar runs from 0, and onProgressChanged shifts
 * them back before notifying listeners. ZoneDrawable paints the zones as rounded segments behind a
 * transparent progress drawable and reports where the average marker falls. Entering a new zone
 * animates the thumb dot toward that zone's color, and range setup needs setMin before setMax.
 */
package app.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class ZoneSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
	private DualDotDrawable thumb;
	private ZoneDrawable backgroundDrawable;
	private int trackHeight;
	private int thumbSize;

	private List<Zone> zones;
	private int rangeMin;
	private int rangeMax;
	private Zone currentZone;
	private OnZoneChangeListener zoneListener;
	private OnGoalChangeListener goalListener;

	private ValueAnimator colorAnimator;
	private int currentValue;

	private OnAverageChangeListener textListener;
	private int average;

	public ZoneSeekBar(Context context) {
		this(context, null);
	}
	public ZoneSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.average = -1;
		this.currentZone = null;
		// Inverted extremes mark an unset range until setZones, setMin or setMax run.
		this.rangeMin = Integer.MAX_VALUE;
		this.rangeMax = Integer.MIN_VALUE;

		TypedArray tArr = context.getTheme().obtainStyledAttributes(attrs,
				Styleables.Styleable.styleableIds56, 0, 0);
		try {
			// Index 0 of the styleable holds the track height and index 1 the thumb size;
			// recycling in finally releases the array even when a read throws.
			this.trackHeight = tArr.getDimensionPixelSize(0, 0);
			this.thumbSize = tArr.getDimensionPixelSize(1, 0);
		} finally {
			tArr.recycle();
		}
		// Missing or zero attributes fall back to a 16dp thumb and a 4dp track.
		if (this.thumbSize == 0)
			this.thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					16, context.getResources().getDisplayMetrics());
		if (this.trackHeight == 0)
			this.trackHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					4, context.getResources().getDisplayMetrics());
		// Must follow the size setup, because ZoneDrawable copies trackHeight when constructed and
		// the thumb is built from thumbSize.
		initialize();
		setOnSeekBarChangeListener(this);
	}

	public interface OnAverageChangeListener {
		/**
		 * The int passed is the average marker's x position in pixels, computed by ZoneDrawable.
		 */
		void onAverageChanged(ZoneSeekBar seekBar, int color);
	}
	public interface OnZoneChangeListener {
		void onZoneEntered(ZoneSeekBar zeekBar, Zone zone,
						   int zoneIndex, int progress);
	}
	public interface OnGoalChangeListener {
		void onGoalProgressChanged(ZoneSeekBar bar,
								   int progress, boolean isByUser);
	}
	public void setOnAverageChanged(OnAverageChangeListener listener) {
		this.textListener = listener;
	}
	public void setOnZoneChanged(OnZoneChangeListener l) {
		zoneListener = l;
	}
	public void setOnGoalSeekBarChanged(OnGoalChangeListener l) {
		goalListener = l;
	}

	/**
	 * Sets all zones for this ZoneSeekBar.
	 * Zones are colored differently to indicate the current progress.
	 */
	public void setZones(List<Zone> zones) {
		this.zones = zones;
		// find minimal and maximal value
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		// Example: zones 10..20 and 21..40 give min 10 and max 40, so the base bar gets max 30.
		for (Zone z : zones) {
			if (min > z.min)
				min = z.min;
			if (max < z.max)
				max = z.max;
		}
		// setMin comes first because setMax subtracts the current rangeMin.
		setMin(min);
		setMax(max);
	}
	public void setAverage(int pace) {
		this.average = pace;
	}
	/**
	 * Defines the range which should be displayed.
	 */
	@Override
	public void setMin(int rangeMin) {
		this.rangeMin = rangeMin;
	}
	/**
	 * Defines the range which should be displayed.
	 */
	@Override
	public synchronized void setMax(int rangeMax) {
		this.rangeMax = rangeMax;
		super.setMax(rangeMax - this.rangeMin);
	}
	/**
	 * SeekBar progress is setup to start at 0.
	 * The min value will be removed.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		// With rangeMin 10, setProgress(25) stores 15 in the base bar; listeners are then notified
		// directly, flagged as from the user.
		super.setProgress(progress - this.rangeMin);
		onProgressChanged(this, progress - this.rangeMin, true);
	}

	public int getRangeMin() {
		return rangeMin;
	}
	public int getRangeMax() {
		return rangeMax;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int realProgress = progress + getRangeMin();
		if (this.zoneListener != null) {
			Zone newZone = zoneAt(realProgress);
			// Fires only on a change to another zone; a value in no zone yields null and keeps the
			// previous zone, and without a zone listener the thumb color never animates.
			if ((newZone != this.currentZone) && (newZone != null)) {
				this.zoneListener.onZoneEntered(this, newZone, this.zones.indexOf(newZone), realProgress);
				this.currentZone = newZone;
				animateToValue(newZone.color);
			}
		}
		if (this.goalListener != null) {
			this.goalListener.onGoalProgressChanged(this, realProgress, fromUser);
		}
	}
	@Override public void onStartTrackingTouch(SeekBar seekBar) { }
	@Override public void onStopTrackingTouch(SeekBar seekBar) { }

	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void initialize() {
		this.zones = new ArrayList<>();
		this.thumb = DualDotDrawable.createDualDot(this.thumbSize, this.thumbSize);
		this.backgroundDrawable = new ZoneDrawable();
		setThumb(this.thumb);
		setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
		setBackground(this.backgroundDrawable);

		// The placeholder value is replaced by setIntValues before each start; ArgbEvaluator
		// blends the ints as ARGB colors channel by channel.
		this.colorAnimator = ValueAnimator.ofInt(0);
		this.colorAnimator.setEvaluator(new ArgbEvaluator());
		this.colorAnimator.addUpdateListener(new ZoneAnimatorListener(this));
	}

	private void onAnimationFrame(ValueAnimator animation) {
		this.thumb.setDotColor((int) animation.getAnimatedValue());
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private void animateToValue(int newColor) {
		if (this.colorAnimator.isStarted())
			this.colorAnimator.cancel();
		// Starts from the last target, not the on-screen color, so a zone change mid-animation
		// jumps to the previous target first; currentValue begins at 0, fully transparent.
		this.colorAnimator.setIntValues(this.currentValue, newColor);
		this.colorAnimator.start();
		this.currentValue = newColor;
	}

	private Zone zoneAt(int progress) {
		// Returns the first zone in list order whose inclusive bounds contain the value, so
		// overlapping zones resolve to the earlier one.
		for (int i = 0; i < this.zones.size(); i++) {
			Zone z = this.zones.get(i);
			boolean within = ((z.getMin() <= progress) && (progress <= z.getMax()));
			if (within) return z;
		}
		return null;
	}

	/** Lets the color animator listener reach the private frame handler. */
	static void dispatchAnimationFrame(ZoneSeekBar seekBar, ValueAnimator animation) {
		seekBar.onAnimationFrame(animation);
	}

	public static class Zone {
		private int min;
		private int max;
		private int color;
		private int label;
		private ShapeDrawable swatch;

		public Zone(int min, int max, int color, int label) {
			this.min = min;
			this.max = max;
			this.color = color;
			this.label = label;
			swatch = new ShapeDrawable();
			swatch.setShape(new RoundRectShape(null, null, null));
			swatch.getPaint().setColor(color);
		}
		public int getMin() { return this.min; }
		public void setMin(int min) { this.min = min; }
		public int getMax() { return this.max; }
		public void setMax(int max) { this.max = max; }
		public int getColor() { return this.color; }
		public int getLabel() { return this.label; }
	}

	class ZoneDrawable extends Drawable {
		private final Paint paint;
		private final Rect bounds;
		private final RectF segment;
		private final int trackHeight;
		private int lastMarkerX = -1;

		public ZoneDrawable() {
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.paint.setStyle(Paint.Style.FILL);
			this.bounds = new Rect();
			this.segment = new RectF();
			// Copied once here, so later changes to the bar's trackHeight do not reach this
			// drawable.
			this.trackHeight = ZoneSeekBar.this.trackHeight;
		}

		@Override public void draw(Canvas canvas) {
			// The left and right ends are inset by half the height, and the band is centered
			// vertically at trackHeight.
			int padding = getBounds().height() / 2;
			this.bounds.set(getBounds());
			this.bounds.left += padding;
			this.bounds.right -= padding;
			this.bounds.inset(0, (this.bounds.height() - trackHeight) / 2);

			int maxRange = getRangeMax();
			int minRange = getRangeMin();
			int range = maxRange - minRange;
			int width = bounds.width();
			float lastRight = width;
			// Zones are painted last to first, each from its own left edge to one pixel before the
			// next zone's left. Example: range 10..40 over 300px with zones 10..20 and 21..40
			// gives segments 110..300 and 0..109.
			for (int i = zones.size() - 1; i >= 0; i--) {
				Zone zone = zones.get(i);
				float left = (float) (zone.min - minRange) / range * width;
				paint.setColor(zone.getColor());
				segment.set(bounds.left + left, bounds.top, bounds.left + lastRight, bounds.bottom);
				// Pulling the left edge back by one height tucks this segment's rounded end under
				// the earlier zone, which is drawn afterwards on top.
				if (i != 0) {
					// overlap to fix round edges
					segment.left -= segment.height();
				}
				canvas.drawRoundRect(segment, segment.height() / 2, segment.height() / 2, this.paint);
				lastRight = left - 1;
			}
			// The default average of -1 is below any range starting at 0 or above, so no marker is
			// reported until setAverage gives an in-range value; the listener fires only during a
			// draw and only when the pixel position changes.
			if (average >= minRange) {
				int currentX = (int) ((float)(average - minRange)
						/ range * bounds.width() + bounds.left);
				if (this.lastMarkerX != currentX) {
					this.lastMarkerX = currentX;
					if (textListener != null) {
						textListener.onAverageChanged(ZoneSeekBar.this, currentX);
					}
				}
			}

		}
		@Override public void setAlpha(int alpha) { }
		@Override public void setColorFilter(ColorFilter colorFilter) { }
		@Override public int getOpacity() { return PixelFormat.OPAQUE; }
	}
}
