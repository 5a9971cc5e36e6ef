/*
 * Draws dashed vertical markers with yellow-tinted icons at the x positions of a day's sunrise and
 * sunset. setParameters and size changes post updatePaths to a background handler. It turns both
 * times into offsets from the day start and maps them onto the padded width, using the same
 * at-least-24-hours rule for the current day, then rebuilds both paths and requests a redraw.
 * updatePaths and onDraw are synchronized on the view, so a draw waits for a rebuild in progress
 * instead of seeing half-built paths.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.me.lite.R;

public class SunriseSunsetView extends View
{

	private Paint dashedPaint;
	private Path sunrisePath;
	private Path sunsetPath;
	private Bitmap sunriseIcon;
	private Bitmap sunsetIcon;
	private float graphWidth;
	private float graphHeight;
	private float lineWidth;
	private SessionColumns.DailySession sleepDay;
	private Paint iconPaint;
	private int sunriseX;
	private int sunsetX = -1;

	boolean isUpdating = false;

	public SunriseSunsetView(Context context)
	{
		super(context);
		init(context);
	}

	public SunriseSunsetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SunriseSunsetView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setParameters(SessionColumns.DailySession day)
	{
		this.sleepDay = day;
		scheduleUpdate();
	}

	public void scheduleUpdate()
	{
		BackgroundHandlers.getInstance().getViewCompilerHandler().post(new Runnable()
		{
			@Override public void run()
			{
				// The rebuild runs off the UI thread, so the redraw is requested with
				// postInvalidate.
				updatePaths();
				postInvalidate();
			}
		});
	}

	@Override protected synchronized void onDraw(Canvas canvas)
	{
		if (isUpdating)
		{
			return;
		}
		canvas.drawPath(sunrisePath, dashedPaint);
		// Each icon is centred horizontally on its marker and drawn at the top of the view.
		canvas.drawBitmap(sunriseIcon, sunriseX - sunriseIcon.getWidth() / 2, 0, iconPaint);

		canvas.drawPath(sunsetPath, dashedPaint);
		canvas.drawBitmap(sunsetIcon, sunsetX - sunsetIcon.getWidth() / 2, 0, iconPaint);
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		graphWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		graphHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		scheduleUpdate();
	}

	private void init(Context context)
	{
		lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				context.getResources().getDisplayMetrics());

		dashedPaint = new Paint();
		dashedPaint.setColor(ContextCompat.getColor(context, R.color.yellow));
		dashedPaint.setStyle(Paint.Style.STROKE);
		dashedPaint.setStrokeWidth(lineWidth / 2);
		// Dashes are 25 px on and 10 px off, starting 1 px into the pattern.
		dashedPaint.setPathEffect(new DashPathEffect(new float[] { 25, 10 }, 1));

		sunrisePath = new Path();
		sunsetPath = new Path();

		iconPaint = new Paint();
		// Multiplying by black zeroes each pixel's RGB and adding yellow replaces it. Every icon
		// pixel becomes yellow and keeps its own alpha.
		LightingColorFilter colorFilter = new LightingColorFilter(Color.BLACK, ContextCompat.getColor(context,
				R.color.yellow));

		iconPaint.setColorFilter(colorFilter);

		sunriseIcon = BitmapLoader.loadBitmap(getContext(), R.drawable.ic_graph_sunrise);
		sunsetIcon = BitmapLoader.loadBitmap(getContext(), R.drawable.ic_graph_sunset);
	}

	private synchronized void updatePaths()
	{
		if (this.graphHeight == 0 || this.graphWidth == 0)
		{
			return;
		}
		if (isUpdating)
		{
			return;
		}
		if (this.sleepDay == null)
		{
			return;
		}
		// A zero sunrise or sunset is treated as unknown, and the paths are left as they were.
		if (sleepDay.sunrise == 0 || sleepDay.sunset == 0)
		{
			return;
		}
		isUpdating = true;
		sunsetPath.reset();
		sunrisePath.reset();
		// toLocalTime shifts each time before subtracting the day start, which gives milliseconds
		// from the start of the day.
		final long sunriseFromMidnight =
				TimeZoneCache.getInstance(getContext()).toLocalTime(sleepDay.sunrise) - sleepDay.startTimestamp;
		final long sunsetFromMidnight =
				TimeZoneCache.getInstance(getContext()).toLocalTime(sleepDay.sunset) - sleepDay.startTimestamp;
		float width = graphWidth;
		float height = getHeight() - getPaddingTop() - getPaddingBottom();

		long dayLength = sleepDay.getDayLengthMillis(getContext());
		long now = MeUtils.getCurrentTimeMillis();

		if (sleepDay.startTimestamp < now && sleepDay.endTimestamp > now)
		{
			if (dayLength < DateUtils.DAY_IN_MILLIS)
			{
				dayLength = DateUtils.DAY_IN_MILLIS;
			}
		}

		// Pixels per millisecond. With width 480 over 86,400,000 ms, a sunrise 6 hours after day
		// start lands at paddingLeft + 120.
		final double coefficient = width / dayLength;
		sunriseX = (int) (getPaddingLeft() + sunriseFromMidnight * coefficient);
		sunsetX = (int) (getPaddingLeft() + sunsetFromMidnight * coefficient);
		// Despite its name, this is the y where both markers end: the bottom of the padded area.
		int right = (int) (getPaddingTop() + height);
		// Each marker starts just below the icon height, so the line does not run through the
		// icon.
		sunrisePath.setLastPoint(sunriseX, sunriseIcon.getHeight());
		sunrisePath.lineTo(sunriseX, right);

		sunsetPath.setLastPoint(sunsetX, sunriseIcon.getHeight());
		sunsetPath.lineTo(sunsetX, right);

		isUpdating = false;
	}
}
