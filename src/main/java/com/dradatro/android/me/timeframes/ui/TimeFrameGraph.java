/*
 * Draws a bar chart of the entries of a SummaryDataSource. setAdapter builds one Bar per entry,
 * updateBarWidths splits the width into equal bars and gaps, and layoutBars scales bar heights
 * against the largest value. onDraw paints the grid, bars, captions, a timezone-offset label, a
 * baseline with shadow and the tooltip bubble. A single tap reports the bar under the finger
 * through BarClickListener. A long press starts a scrub that follows moves, selects the nearest
 * bar centre, shows the bubble and reports through ScrubListener until the finger lifts. Bars,
 * barCenters and adapter entries share the same indexes.
 */
package com.dradatro.android.me.timeframes.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.core.Interpolators;
import app.core.SummaryEntry;
import app.core.TimeFrameData;
import app.core.TimeFrameGraphRenderer;
import app.core.SummaryDataSource;
import app.core.BubbleTooltip;
import app.core.TimelinePoint;

public class TimeFrameGraph extends View {
	public static interface ScrubListener {
		public void onScrubStart();
		public void onScrubChanged(long timestamp, int stepOffset);
		public void onScrubEnd();
	}
	public static interface BarClickListener {
		public void onBarClick(int index, long timestamp);
	}

	/**
	 * Starts in dp and is converted to px in the constructor; it is also used as the baseline
	 * thickness and as the distance bars extend below the padding edge.
	 */
	public float cornerRadius = 2f;

	/**
	 * These defaults are dp values converted to pixels in the constructor; in edit mode they stay
	 * unconverted.
	 */
	private int minBarGap = 1;
	private int maxBarGap = 4;
	private int labelTextSize = 12;
	private int shadowHeight = 8;
	private float minBarHeight = 4f;
	private float minVisibleBarHeight = 20f;
	/**
	 * Pixel height of the bounds of the digit 8, used to centre captions vertically in the bottom
	 * padding.
	 */
	private float labelHeight;

	private Context context;
	private TextPaint labelPaint;
	private Paint barPaint;
	private Paint baselinePaint;
	private Drawable shadowDrawable;

	/**
	 * One Bar per adapter entry; a non-animated entry gets a zero-size bar with colour 0.
	 */
	private List<Bar> bars;
	public float barWidth;
	public float barGap;
	/**
	 * Maps each entry index to its bar centre x, or -1 for flagged or non-animated entries;
	 * rebuilt on every layout.
	 */
	private SparseArray<Float> barCenters;

	private String timezoneLabel;
	private int labelY;

	public ScrubListener scrubListener;
	public BarClickListener barClickListener;

	private boolean isFlashing = false;
	private boolean isScrubbing = false;
	/**
	 * -1 while no scrub selection exists.
	 */
	private int selectedIndex = -1;
	private float selectedValue = 0;
	/**
	 * Set by animateOut; while flashing, the bar whose timestamp equals it is not dimmed.
	 */
	private long selectedTimestamp = -1;
	/**
	 * Guards createBars so bars are built once per adapter; setAdapter clears it.
	 */
	private boolean barsInitialized = false;

	private AnimatorSet barAnimatorSet;
	private ValueAnimator flashAnimator;
	private GestureDetectorCompat gestureDetector;

	private TimeFrameGraphRenderer gridRenderer;
	private BubbleTooltip cursorRenderer;
	private SummaryDataSource dataAdapter;

	public TimeFrameGraph(Context context) {
		this(context, null);
	}

	public TimeFrameGraph(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeFrameGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// Returns before units are converted and before paints, renderers, the gesture detector
		// and the lists are created.
		if (isInEditMode()) {
			// layout editor preview
			return;
		}

		// The int casts truncate, so 1 dp at density 1.5 becomes 1 px, not 1.5.
		minBarGap = (int) dpToPx(minBarGap);
		maxBarGap = (int) dpToPx(maxBarGap);
		cornerRadius = (int) dpToPx((int) cornerRadius);
		labelTextSize = (int) dpToPx(labelTextSize);
		shadowHeight = (int) dpToPx(shadowHeight);
		minBarHeight = dpToPx((int) minBarHeight);
		minVisibleBarHeight = dpToPx((int) minVisibleBarHeight);

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(Color.RED);

		baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		baselinePaint.setColor(Color.WHITE);

		shadowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.gradient_graph_shadow, null);

		labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		labelPaint.setTextSize(labelTextSize);

		Rect textBounds = new Rect();
		labelPaint.getTextBounds("8", 0, 1, textBounds);
		labelHeight = textBounds.height();

		gridRenderer = new TimeFrameGraphRenderer(this);
		cursorRenderer = new BubbleTooltip(this);

		gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				return TimeFrameGraph.this.handleTap(event);
			}

			@Override
			public void onLongPress(MotionEvent event) {
				TimeFrameGraph.this.handleLongPress(event);
			}
		});

		bars = new ArrayList<Bar>();
		barCenters = new SparseArray<Float>();
	}

	public SummaryDataSource getAdapter() {
		return dataAdapter;
	}

	/**
	 * Bars must exist before updateBarWidths, because it calls layoutBars, which writes into bars
	 * by index.
	 */
	public void setAdapter(SummaryDataSource adapter) {
		barsInitialized = false;
		dataAdapter = adapter;
		createBars();
		updateBarWidths();
		gridRenderer.loadData();
		updateTimezoneLabel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector first, so a long press can switch on scrubbing before
		// the checks below.
		gestureDetector.onTouchEvent(event);

		if (isScrubbing) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				scrubTo(event.getX());

			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				stopScrub();
			}
		}

		// Returning true for every event keeps the MOVE and UP events coming that scrubbing needs.
		return true;
	}

	public boolean handleTap(MotionEvent event) {
		int closestIndex = -1;
		// Starting at the view width admits any bar within that horizontal distance. Only entries
		// with visible false qualify, and the listener receives timestampMillis.
		float closestDistance = getWidth();

		for (int i = 0; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			if (bar == null) {
				continue;
			}

			// Entry i belongs to bar i, because createBars added one bar per entry in order.
			TimelinePoint dataPoint = dataAdapter.getEntry(i);

			float barDistance = Math.abs(event.getX() - bar.centerX());
			boolean touchY;

			// A bar shorter than minVisibleBarHeight gets its top raised to make a larger hit
			// area. For example, with a 30 px minimum, a 10 px bar's top moves up 20 px. This
			// changes bar.top itself, but drawBars recomputes top from targetTop on the next
			// frame.
			float heightAdjustment = (bar.bottom - bar.top);
			if (heightAdjustment < minVisibleBarHeight) {
				bar.top -= (minVisibleBarHeight - heightAdjustment);

				RectF clickableArea = new RectF(bar.left, bar.top, bar.right, bar.bottom);
				touchY = event.getY() >= clickableArea.top && event.getY() <= clickableArea.bottom;
			} else {
				touchY = event.getY() >= bar.top && event.getY() <= bar.bottom;
			}

			// The comparison is strict, so of two equally distant bars the earlier one wins.
			if (!dataPoint.flagged && barDistance < closestDistance && touchY) {
				closestIndex = i;
				closestDistance = barDistance;
			}
		}

		// A hit is reported, and the tap consumed, only when a listener is set.
		if (closestIndex != -1 && barClickListener != null) {
			barClickListener.onBarClick(closestIndex, dataAdapter.getEntry(closestIndex).timestampMillis);
			return true;
		}

		return false;
	}

	public void handleLongPress(MotionEvent event) {
		if (hasBars()) {
			startScrub(event.getX());
		}
	}

	/**
	 * Resets every bar to scale 0, cancelling running animations, and grows all bars together to 1
	 * over 300 ms. With a delay, the start is 250 ms later, and the flash runs for duration plus
	 * delay, for example 550 ms.
	 */
	public void animateIn(boolean withDelay) {
		if (dataAdapter == null) {
			return;
		}

		final long duration = 300;
		long delay = withDelay ? duration - 50 : 0;

		setBarScale(0);

		List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
		for (int barIndex = 0; barIndex < bars.size(); barIndex++) {
			if (bars.get(barIndex) == null) {
				continue;
			}

			// ObjectAnimator reaches Bar.setScale and getScale by the property name "scale", so
			// those method names must stay.
			ObjectAnimator barAnimator = ObjectAnimator.ofFloat(bars.get(barIndex), "scale", 0f, 1f);
			barAnimator.setDuration(duration);
			animators.add(barAnimator);
		}

		if (animators.size() > 0) {
			barAnimatorSet = new AnimatorSet();
			barAnimatorSet.setInterpolator(Interpolators.getDefault());
			barAnimatorSet.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
			barAnimatorSet.setStartDelay(delay);
			barAnimatorSet.start();
		}

		startFlashAnimation(duration + delay);
	}

	/**
	 * The argument is a timestamp compared with each entry's timestampMillis; -1 means no
	 * selection. The matching bar starts shrinking 150 ms late, and the flash lasts 450 ms with a
	 * selection, otherwise 300 ms.
	 */
	public void animateOut(long selectedDuration) {
		if (dataAdapter == null) {
			return;
		}

		selectedTimestamp = selectedDuration;

		final long duration = 300;
		setBarScale(1);

		List<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
		for (int barIndex = 0; barIndex < bars.size(); barIndex++) {
			if (bars.get(barIndex) == null) {
				continue;
			}

			ObjectAnimator barAnimator = ObjectAnimator.ofFloat(bars.get(barIndex), "scale", 1f, 0f);
			barAnimator.setDuration(duration);

			if (dataAdapter.getEntry(barIndex).timestampMillis == selectedDuration) {
				barAnimator.setStartDelay(duration / 2);
			}

			animators.add(barAnimator);
		}

		if (animators.size() > 0) {
			barAnimatorSet = new AnimatorSet();
			barAnimatorSet.setInterpolator(Interpolators.getDefault());
			barAnimatorSet.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
			barAnimatorSet.start();
		}

		if (selectedDuration != -1) {
			startFlashAnimation(duration * 3 / 2);
		} else {
			startFlashAnimation(duration);
		}
	}

	/**
	 * Cancels both animators first so a running one cannot overwrite the scale set here.
	 */
	public void setBarScale(float scale) {
		if (barAnimatorSet != null) {
			barAnimatorSet.cancel();
		}

		if (flashAnimator != null) {
			flashAnimator.cancel();
		}

		for (int barIndex = 0; barIndex < bars.size(); barIndex++) {
			if (bars.get(barIndex) != null) {
				bars.get(barIndex).setScale(scale);
			}
		}

		postInvalidateOnAnimation();
	}

	public void setOnScrubListener(ScrubListener listener) {
		scrubListener = listener;
	}

	public void setOnBarClickListener(BarClickListener listener) {
		barClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (dataAdapter == null) {
			return;
		}

		// Drawing order sets the layering: grid under bars, then captions, the timezone label,
		// baseline, shadow and the cursor on top.
		gridRenderer.draw(canvas);
		drawBars(canvas);
		drawLabels(canvas);

		if (!TextUtils.isEmpty(timezoneLabel)) {
			labelPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(timezoneLabel, getWidth() / 2, labelY, labelPaint);
		}

		int y = getHeight() - getPaddingBottom();

		// Drawn after the bars, this strip covers the part of each bar that layoutBars places
		// below the padding edge.
		canvas.drawRect(0, y, getWidth(), y + cornerRadius, baselinePaint);
		shadowDrawable.draw(canvas);
		drawCursor(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBarWidths();
		updateTimezoneLabel();

		if (gridRenderer != null) {
			gridRenderer.setSize(w, h);
		}

		final int baseline = getHeight() - getPaddingBottom();
		// Shadow bounds are set only here, so the shadow has a real size only after the first size
		// change.
		shadowDrawable.setBounds(0, (int) (baseline - dpToPx(8)), getMeasuredWidth(), baseline);
	}

	private float dpToPx(int dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	private void createBars() {
		if (barsInitialized || dataAdapter == null) {
			return;
		}

		// Bars are rebuilt in entry order so that index i matches adapter entry i.
		bars.clear();

		for (int i = 0; i < dataAdapter.size(); i++) {
			TimelinePoint point = dataAdapter.getEntry(i);
			if (point.animated) {
				bars.add(new Bar(0, 0, 0, 0, point.color, point.timestampMillis));
			} else {
				bars.add(new Bar(0, 0, 0, 0, 0, 0));
			}
		}

		barsInitialized = true;
	}

	private void layoutBars() {
		if (dataAdapter == null) {
			return;
		}

		final float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		barCenters.clear();

		float barX = 0;
		float pointWidth = barWidth;
		float maxY = 0;

		// Bars extend cornerRadius below the padding edge so their rounded bottom corners lie
		// behind the baseline strip.
		final float graphBottom = getHeight() - getPaddingBottom() + cornerRadius;
		final int pointCount = dataAdapter.size();

		// get maximum Y value
		for (int i = 0; i < pointCount; i++) {
			TimelinePoint point = dataAdapter.getEntry(i);
			if (point.animated) {
				maxY = Math.max(point.startValue, maxY);
				maxY = Math.max(point.endValue, maxY);
			}
		}

		for (int i = 0; i < pointCount; i++) {
			TimelinePoint point = dataAdapter.getEntry(i);

			// Each slot starts with a gap, so x advances by gap plus width per entry.
			barX += barGap;

			if (point.animated) {
				// With maxY 200, startValue 50 and availableHeight 400, h is 100. A zero value or
				// zero maxY still gives minBarHeight.
				float percentage = maxY > 0 ? point.startValue / maxY : 0;
				float h = Math.max(minBarHeight, availableHeight * percentage);

				// set also stores targetTop; the drawn top comes from scale in drawBars.
				bars.get(i).set(barX, graphBottom - h, barX + pointWidth, graphBottom);
			}

			if (!point.flagged && point.animated) {
				barCenters.put(i, barX + barWidth / 2);
			} else {
				barCenters.put(i, -1f);
			}

			barX += barWidth;
		}

		postInvalidateOnAnimation();
	}

	/**
	 * The gap is 20% of an equal share of the width, clamped between the min and max gap, and n
	 * bars have n+1 gaps. For example, at width 1000 with 50 entries and a 4 px maximum, the gap
	 * is 4 and each bar is (1000 − 204) / 50 = 15.92.
	 */
	private void updateBarWidths() {
		if (dataAdapter == null) {
			return;
		}

		float pointCount = dataAdapter.size();
		float actualBarWidth = getWidth() / pointCount;

		barGap = Math.max(minBarGap, Math.min(maxBarGap, actualBarWidth * 0.2f));

		float totalGapWidth = barGap * (pointCount + 1);

		barWidth = (getWidth() - totalGapWidth) / pointCount;

		layoutBars();
	}

	private void drawBars(Canvas canvas) {
		for (int barIndex = 0; barIndex < bars.size(); barIndex++) {
			Bar bar = bars.get(barIndex);
			if (bar == null) {
				continue;
			}

			// Interpolates between flat and full height. With bottom 400, targetTop 300 and scale
			// 0.5, top is 350.
			bar.top = bar.bottom + (bar.targetTop - bar.bottom) * bar.scale;

			// During a scrub, bars right of the selected one are drawn grey at half alpha.
			if (isScrubbing && barIndex > selectedIndex) {
				barPaint.setColor(0xFFCACACA);
				barPaint.setAlpha(127);
			} else {
				barPaint.setAlpha(255);
				barPaint.setColor(bar.color);
			}

			// While flashing, every bar except the selected one gets its colour alpha times
			// max(scale, 0.5), so it never drops below half alpha.
			if (isFlashing && selectedTimestamp != bar.timestamp) {
				barPaint.setAlpha((int) (Color.alpha(bar.color) * Math.max(bar.scale, 0.5f)));
			}

			canvas.drawRoundRect(bar, cornerRadius, cornerRadius, barPaint);
		}
	}

	/**
	 * Steps x the same way as layoutBars so each caption centres under its bar.
	 */
	private void drawLabels(Canvas canvas) {
		final int pointCount = dataAdapter.size();
		float barX = 0;
		float textY = getHeight() - getPaddingBottom() / 2f + labelHeight / 2;

		for (int i = 0; i < pointCount; i++) {
			TimelinePoint point = dataAdapter.getEntry(i);

			barX += barGap;

			TimelinePoint.Caption caption = point.caption;
			if (caption != null && caption.text != null) {
				// The caption alpha follows the bar scale, so captions fade with their bars.
				if (bars.get(i) != null) {
					// set the color to fade away
					labelPaint.setColor(colorWithAlpha(caption.color, bars.get(i).scale));
				} else {
					labelPaint.setColor(caption.color);
				}

				labelPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(caption.text, barX + barWidth / 2, textY, labelPaint);
			}

			barX += barWidth;
		}
	}

	private void drawCursor(Canvas canvas) {
		cursorRenderer.draw(canvas);
	}

	/**
	 * alphaPercent runs from 0 to 1; 0.5 gives alpha 127.
	 */
	private int colorWithAlpha(int color, float alphaPercent) {
		int alpha = (int) (255 * alphaPercent);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	private boolean hasBars() {
		for (Bar bar : bars) {
			if (bar != null) {
				return true;
			}
		}

		return false;
	}

	private void startScrub(float x) {
		isScrubbing = true;
		// Stops a scrolling parent from taking over the horizontal moves of the scrub.
		getParent().requestDisallowInterceptTouchEvent(true);

		if (scrubListener != null) {
			scrubListener.onScrubStart();
		}

		scrubTo(x);
	}

	private void stopScrub() {
		isScrubbing = false;
		getParent().requestDisallowInterceptTouchEvent(false);

		if (scrubListener != null) {
			scrubListener.onScrubEnd();
		}

		// Reset so the next scrub reports its first bar even if it is the same index.
		selectedIndex = -1;

		cursorRenderer.hideBubble();

		invalidate();
	}

	private void scrubTo(float x) {
		// Clamps x to half a gap inside each edge.
		x = Math.min(Math.max(x, barGap / 2), getWidth() - barGap / 2);
		// Without a scroll listener nothing is selected and no bubble is shown.
		if (scrubListener != null) {
			selectNearestBar(x, true);
		}
		invalidate();
	}

	/**
	 * Centres at or below 0 (excluded entries) are skipped. closestIndex starts at 0, so index 0
	 * is chosen when no centre qualifies. valueAt works by position, which equals the entry index
	 * because layoutBars puts keys 0 to n-1.
	 */
	private void selectNearestBar(float x, boolean fireListener) {
		if (dataAdapter == null) {
			return;
		}

		float closestDistance = Float.MAX_VALUE;
		int closestIndex = 0;

		for (int i = 0; i < barCenters.size(); i++) {
			float centerPos = barCenters.valueAt(i);
			float barDistance = Math.abs(centerPos - x);

			if (centerPos > 0 && barDistance < closestDistance) {
				closestDistance = barDistance;
				closestIndex = i;
			}
		}

		// Acts only when the selection changes, so the listener fires once each time the scrub
		// moves to another bar.
		if (closestIndex != selectedIndex) {
			selectedIndex = closestIndex;
			selectedValue = barCenters.valueAt(closestIndex);

			cursorRenderer.showBubble(dataAdapter.getEntry(selectedIndex).label, selectedValue, bars.get(selectedIndex).top);

			if (fireListener && dataAdapter.getEntry(selectedIndex).entry != null) {
				SummaryEntry entry = dataAdapter.getEntry(selectedIndex).entry;
				// Start of the day plus the hour in milliseconds; hour 14 adds 50,400,000.
				long timestamp = entry.date.startOfDayMillis() + (entry.hour * 3600000L);
				// Running total up to and including the selected entry.
				int stepOffset = cumulativeOffset(selectedIndex);
				scrubListener.onScrubChanged(timestamp, stepOffset);
			}
		}
	}

	/**
	 * The animator only drives redraws. isFlashing is cleared in onAnimationEnd, which Android
	 * also calls after cancel.
	 */
	private void startFlashAnimation(long duration) {
		isFlashing = true;

		flashAnimator = ValueAnimator.ofFloat(0, 1);
		flashAnimator.setDuration(duration);
		flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				TimeFrameGraph.this.postInvalidateOnAnimation();
			}
		});
		flashAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				isFlashing = false;
			}
		});
		flashAnimator.start();
	}

	/**
	 * Inclusive of index: index 2 sums entries 0, 1 and 2.
	 */
	private int cumulativeOffset(int index) {
		int result = 0;

		for (int i = 0; i <= index; i++) {
			result += dataAdapter.getEntry(i).startValue;
		}

		return result;
	}

	private void updateTimezoneLabel() {
		// Skipped until the view has a height, because labelY depends on it.
		if (getHeight() == 0 || dataAdapter == null) {
			return;
		}

		Rect labelBounds = new Rect();
		labelPaint.getTextBounds("8", 0, 1, labelBounds);
		float labelHeight = labelBounds.height();

		if (dataAdapter.hasData()) {
			long offsetMillis = 0;
			long baseMillis = 0;

			if (dataAdapter.getSummary() instanceof TimeFrameData) {
				TimeFrameData timeFrameData = (TimeFrameData) dataAdapter.getSummary();
				offsetMillis = timeFrameData.startZoneOffset;
				baseMillis = timeFrameData.endZoneOffset;
			}

			// The offset is endZoneOffset minus startZoneOffset in hours; it stays 0 when the
			// summary is not a TimeFrameData.
			double offsetHours = (baseMillis - offsetMillis) / 3600000D;
			String offsetString = "";
			// A whole-hour offset is printed as a signed integer, for example "+2". A fractional
			// one keeps its decimals, so 5.5 prints "+5.5" followed by the hours string.
			if (offsetHours % 1 == 0) {
				int offsetHoursInt = (int) offsetHours;
				if (offsetHoursInt != 0) {
					if (offsetHoursInt == 1) {
						offsetString = "+" + offsetHoursInt + " " + context.getResources().getString(R.string.hour);
					} else if (offsetHoursInt == -1) {
						offsetString = offsetHoursInt + " " + context.getResources().getString(R.string.hour);
					} else if (offsetHoursInt > 1) {
						offsetString = "+" + offsetHoursInt + " " + context.getResources().getString(R.string.hours);
					} else {
						offsetString = offsetHoursInt + " " + context.getResources().getString(R.string.hours);
					}
				}
			} else {
				if (offsetHours != 0) {
					if (offsetHours == 1) {
						offsetString = "+" + offsetHours + " " + context.getResources().getString(R.string.hour);
					} else if (offsetHours == -1) {
						offsetString = offsetHours + " " + context.getResources().getString(R.string.hour);
					} else if (offsetHours > 0) {
						offsetString = "+" + offsetHours + " " + context.getResources().getString(R.string.hours);
					} else {
						offsetString = offsetHours + " " + context.getResources().getString(R.string.hours);
					}
				}
			}

			// The label is still set when the offset is 0, with an empty offset text after the
			// prefix.
			timezoneLabel = context.getResources().getString(R.string.timezone_change) + " " + offsetString;
			labelPaint.getTextBounds(timezoneLabel, 0, timezoneLabel.length(), labelBounds);
			labelY = (int) (getHeight() - labelHeight);

			postInvalidateOnAnimation();
		}
	}

	/**
	 * A RectF whose top is recomputed on every draw from targetTop and scale. color and timestamp
	 * are 0 for non-animated entries.
	 */
	class Bar extends RectF {
		public int color;
		public float timestamp;
		public float targetTop;

		public float scale;

		private Bar(float left, float top, float right, float bottom, int color, float timestamp) {
			super(left, top, right, bottom);
			targetTop = top;

			this.color = color;
			this.timestamp = timestamp;
			this.scale = 1;
		}

		@Override
		public void set(float left, float top, float right, float bottom) {
			super.set(left, top, right, bottom);

			targetTop = top;
		}

		public float getScale() {
			return scale;
		}

		public void setScale(float scale) {
			this.scale = scale;
		}
	}
}
