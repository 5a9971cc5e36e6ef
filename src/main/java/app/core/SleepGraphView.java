/*
 * Draws a day's sleep sessions as bars over a row of vertical grid lines, and lets the user tap a
 * bar to select it. setParameters and size changes post updateIntervals to a background handler.
 * That method turns each closed session into a SleepInterval, holding pixel bounds and whether the
 * session starts or ends inside the day, then swaps in the new list and requests a redraw. onDraw
 * and the tap handler read that list on the UI thread, and isUpdating limits onDraw to the bare
 * grid while a rebuild runs. A selected bar is highlighted only when its session ends in the day,
 * but every selection is passed to a registered listener.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepGraphView extends View
{

	private float graphWidth;
	private float graphHeight;
	private int selectedColor;
	private int notSelectedColor;
	private int emptyColor;

	private Paint linePaint;
	private Paint barPaint;
	private float[] gridLines;

	/**
	 * Volatile so the list built on the background thread is visible to the UI thread; a finished
	 * list is replaced whole rather than edited in place.
	 */
	private volatile List<SleepInterval> intervals;
	private GestureDetector gestureDetector;

	private SleepInterval selectedInterval;
	private OnSleepSessionSelectedListener sessionSelectedListener;

	private List<SleepSessionTables.SleepSession> sleepSessions;
	private SessionColumns.DailySession sleepDay;
	/**
	 * Set for the length of a rebuild; a rebuild request that arrives meanwhile is dropped rather
	 * than queued.
	 */
	boolean isUpdating = false;

	public SleepGraphView(Context context)
	{
		super(context);
		initPaints(context);
	}

	public SleepGraphView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints(context);
	}

	public SleepGraphView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaints(context);
	}

	/**
	 * Every touch goes to the gesture detector; its onDown returns true so the view keeps
	 * receiving the rest of the gesture.
	 */
	@SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	public void setOnSleepSessionSelectedListener(OnSleepSessionSelectedListener sessionSelectedListener)
	{
		this.sessionSelectedListener = sessionSelectedListener;
	}

	public void setParameters(List<SleepSessionTables.SleepSession> sessions, SessionColumns.DailySession day)
	{
		this.sleepSessions = sessions;
		this.sleepDay = day;
		scheduleUpdate();
	}

	/**
	 * Matches by rowId against the current intervals; before the first rebuild the list is empty
	 * and nothing is selected.
	 */
	public void setSelectedSleepSession(SleepSessionTables.SleepSession session)
	{
		for (SleepInterval interval : intervals)
		{
			if (interval.session.rowId == session.rowId)
			{
				onIntervalSelected(interval);
			}
		}
	}


	/**
	 * The rebuild runs on the handler's thread, not the UI thread, so it must finish with
	 * postInvalidate rather than invalidate.
	 */
	public void scheduleUpdate()
	{
		BackgroundHandlers.getInstance().getViewCompilerHandler().post(new Runnable()
		{
			@Override public void run()
			{
				updateIntervals();

			}
		});
	}

	@Override protected void onDraw(Canvas canvas)
	{
		// With no sessions, or during a rebuild, only the grid is drawn.
		if (isUpdating || sleepSessions == null || sleepSessions.size() == 0)
		{
			canvas.drawLines(gridLines, linePaint);
			return;
		}
		canvas.drawLines(gridLines, linePaint);

		for (SleepInterval interval : intervals)
		{
			// Selected bars use selectedColor; otherwise sessions that do not end inside the day
			// are greyed and the rest use notSelectedColor.
			int barColor = (selectedInterval == interval) ? selectedColor :
					(!interval.endsInDay ? emptyColor : notSelectedColor);
			barPaint.setColor(barColor);
			// Bars are drawn from barTop, half the graph height, down to the bottom, while
			// bounds.top is 0, so the tap area covers the full height.
			canvas.drawRect(interval.bounds.left, interval.barTop, interval.bounds.right, interval.bounds.bottom,
					barPaint);
		}
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The drawable area excludes padding, and the bars are laid out again after every size
		// change.
		graphWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		graphHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		scheduleUpdate();
	}

	private void initPaints(Context context)
	{
		selectedColor = ContextCompat.getColor(context, R.color.sleep_interval_selected);
		notSelectedColor = ContextCompat.getColor(context, R.color.sleep_interval_not_selected);
		emptyColor = ContextCompat.getColor(context, R.color.grey_lighter);

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(notSelectedColor);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(0xFFCACACA);
		sleepSessions = new ArrayList<>();
		intervals = new ArrayList<>();

		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
		{

			@Override public boolean onDown(MotionEvent e)
			{
				return true;
			}

			// The first interval whose bounds contain the tap wins; a tap outside every bar is
			// reported as unhandled.
			@Override public boolean onSingleTapUp(MotionEvent e)
			{
				for (SleepInterval interval : intervals)
				{
					if (interval.bounds.contains((int) e.getX(), (int) e.getY()))
					{
						onIntervalSelected(interval);
						return true;
					}
				}

				return false;
			}
		});

		initGridLines();
	}

	/**
	 * A session that ends after the day is still reported but leaves the previous highlight
	 * unchanged.
	 */
	private void onIntervalSelected(SleepInterval interval)
	{
		if (interval.endsInDay)
		{
			selectedInterval = interval;
		}
		if (sessionSelectedListener != null)
			sessionSelectedListener.onSleepSessionSelected(interval.session, interval.startsInDay, interval.endsInDay);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private void initGridLines()
	{
		// At construction graphWidth is still 0, so these 48 lines have no spacing until
		// updateIntervals rebuilds them with one line per hour.
		final int bars = 24 * 2;
		buildGridLines(bars);
	}

	private void buildGridLines(final int bars)
	{
		// Canvas.drawLines takes four floats per line: startX, startY, endX, endY.
		gridLines = new float[bars * 4];
		float barWidth = graphWidth / bars;
		// Each line is centred in its slot. With graphWidth 480 and 24 bars, slots are 20 px wide,
		// the first x is paddingLeft + 10 and the stroke is 16 px.
		float x = getPaddingLeft() + barWidth / 2;
		linePaint.setStrokeWidth(barWidth * 0.8f);
		// This reduces to the view height minus bottom padding minus the empty-bar height, so each
		// line runs up from there to graphHeight.
		float y = getHeight() - getPaddingTop() - getPaddingBottom() + getPaddingTop() - getResources()
				.getDimensionPixelSize(R.dimen.detail_graph_empty_bar_height);

		for (int i = 0; i < gridLines.length; i += 4)
		{
			gridLines[i + 0] = x;
			gridLines[i + 1] = graphHeight;
			gridLines[i + 2] = x;
			gridLines[i + 3] = y;

			x += barWidth;
		}
	}


	private void updateIntervals()
	{
		// Without a measured size there is nothing to lay out; onSizeChanged schedules another
		// rebuild later.
		if (this.graphHeight == 0 || this.graphWidth == 0)
		{
			return;
		}
		if (this.sleepDay == null || this.sleepSessions == null)
		{
			return;
		}

		if (isUpdating)
		{
			return;
		}
		isUpdating = true;
		long dayLength = sleepDay.getDayLengthMillis(getContext());
		long now = MeUtils.getCurrentTimeMillis();
		// A day that contains the current time is stretched to at least 24 hours, so a 20-hour day
		// in progress is still drawn on a 24-hour scale.
		if (sleepDay.startTimestamp < now && sleepDay.endTimestamp > now)
		{
			if (dayLength < DateUtils.DAY_IN_MILLIS)
			{
				dayLength = DateUtils.DAY_IN_MILLIS;
			}
		}
		// One grid line per started hour: a 24.5-hour day gives 25 lines.
		final int bars = (int) Math.ceil((double) dayLength / DateUtils.HOUR_IN_MILLIS);

		final List<SleepInterval> newIntervals = new ArrayList<>();
		buildGridLines(bars);

		for (SleepSessionTables.SleepSession session : this.sleepSessions)
		{
			// Sessions without an end have no right edge and are left out.
			if (session.isOpenEnded())
			{
				continue;
			}
			// Both values are offsets from the day start; sessionDuration holds the session's end
			// offset, not its length.
			long offset = session.startTimestamp - sleepDay.startTimestamp;
			long sessionDuration = session.endTimestamp - sleepDay.startTimestamp;

			// Offsets are mapped onto the padded width and clamped to it. With graphWidth 480 over
			// 24 hours, a session from 22:00 the previous day to 06:00 has offset -2 h, so left
			// clamps to paddingLeft; its end at 6 h gives right = paddingLeft + 120.
			int left = Math.max(getPaddingLeft(), getPaddingLeft() + (int) (graphWidth * offset / dayLength));
			int right = (int) Math.min(getPaddingLeft() + graphWidth,
					getPaddingLeft() + (int) (graphWidth * sessionDuration / dayLength));
			int bottom = (int) (getPaddingTop() + graphHeight);
			int top = (int) (getPaddingTop() + graphHeight * 0.5f);
			Rect bounds = new Rect(left, 0, right, bottom);

			Rect textBounds = new Rect();
			// The label text is stored with the interval; onDraw does not draw it.
			String textToDraw = formatDuration(session.getDuration(), "%02d:%02d");
			if (textBounds.width() > bounds.width())
				textToDraw = null;

			// These flags decide both the bar colour and whether a tap may highlight the bar.
			final boolean startsInDay = sleepDay.containsTimestamp(session.startTimestamp);
			final boolean endsInDay = sleepDay.containsTimestamp(session.endTimestamp);
			newIntervals.add(new SleepInterval(bounds, top, textToDraw, textBounds, startsInDay,
					endsInDay, session));
		}

		this.intervals = newIntervals;
		// The first interval becomes the selection if it ends in the day. Otherwise the old
		// selection object matches no new interval, so no bar is highlighted.
		if (intervals != null && intervals.size() > 0)
		{
			if (intervals.get(0).endsInDay)
			{
				selectedInterval = intervals.get(0);
			}
		}
		isUpdating = false;
		postInvalidate();
	}

	/**
	 * Truncates to whole minutes, and hours are not capped. For example, 27,000,000 ms gives
	 * 27,000 s, which is 450 minutes and formats as "07:30".
	 */
	private String formatDuration(long timeInMillis, String template)
	{
		long inSeconds = timeInMillis / 1000;
		int inMinutes = (int) (inSeconds / 60);
		int hours = inMinutes / 60;
		int minutes = inMinutes % 60;

		return String.format(Locale.US, template, hours, minutes);
	}

	/**
	 * A session's laid-out bar: its tap bounds, the y where drawing starts, label data, and its
	 * position relative to the day.
	 */
	static class SleepInterval
	{
		Rect bounds;
		int barTop;
		String label;
		Rect labelBounds;
		boolean startsInDay;
		boolean endsInDay;
		SleepSessionTables.SleepSession session;

		public SleepInterval(Rect bounds, int barTop, String label, Rect labelBounds, boolean startsInDay,
				boolean endsInDay, SleepSessionTables.SleepSession session)
		{
			this.bounds = bounds;
			this.barTop = barTop;
			this.label = label;
			this.labelBounds = labelBounds;
			this.startsInDay = startsInDay;
			this.endsInDay = endsInDay;
			this.session = session;
		}
	}

	/**
	 * Receives the selected session along with whether it starts and ends inside the displayed
	 * day.
	 */
	public interface OnSleepSessionSelectedListener
	{
		void onSleepSessionSelected(SleepSessionTables.SleepSession session, boolean startsInDay, boolean endsInDay);
	}

}
