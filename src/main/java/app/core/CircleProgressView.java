/*
 * Draws a circular progress indicator: onSizeChanged derives the diameter and centre from the view
 * width, and onDraw fills a black disc, strokes a white full-circle track, then draws a clockwise
 * arc from the top in a colour from ProgressLevelColors. setProgressPercent stores the value
 * without invalidating, so callers must trigger a redraw.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
	private int diameter;

	private PointF centerPoint;
	/**
	 * Both centre coordinates use the width, so the circle sits at (w/2, w/2) whatever the height.
	 */
	private float center; // view width / 2
	/**
	 * A raw pixel value, not converted from dp.
	 */
	private float strokeWidth = 12;
	private final Paint arcPaint, backgroundPaint;
	private ProgressLevelColors colorMapper;
	private float progress;

	public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		colorMapper = new ProgressLevelColors(context);

		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.WHITE);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.BLACK);
	}

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The value is a fraction where 1 is a full circle.
	 */
	public void setProgressPercent(float progress) {
		this.progress = progress;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.diameter = w - 10;

		this.center = w / 2f;
		this.centerPoint = new PointF(center, center);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = strokeWidth / 2f;
		// The radius is inset by half the stroke so the stroke stays within the diameter; for
		// w=110, the diameter is 100 and the radius is 50-6=44.
		final int radius = (int) (diameter / 2 - half);

		canvas.drawCircle(center, center, radius, backgroundPaint);

		// Background arc
		arcPaint.setColor(Color.WHITE);
		ArcDrawer.drawArc(canvas, centerPoint, radius, 0, 360, arcPaint);

		// Progress arc
		int color = colorMapper.getColorFor(progress);
		arcPaint.setColor(color);
		// A start of -90 puts the arc's beginning at the top; progress 0.25 gives 90 degrees, and
		// progress at or below 0 draws no sweep.
		int sweepAngle = progress > 0 ? (int) (progress * 360) : 0;
		ArcDrawer.drawArc(canvas, centerPoint, radius, -90, sweepAngle, arcPaint);
	}
}
