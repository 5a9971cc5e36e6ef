/*
 * Builds the DisplayOptions rows shown beside sleep and activity charts. createSublineItem picks a
 * day or a period builder by TimeFrame, and those builders fill labels, icons and formatted values
 * from a TimelineAdapter. Day rows also ask the content provider, through getSleepTimeRange, for
 * the first and last stepped timestamps of a session, and fall back to a TimeFrameData summary.
 * Averages and maxima skip flagged points and, for the current range, the last point. The only
 * state shared between helpers is the SimpleDateFormat, which formatPeakHour switches to a
 * zero-offset zone.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Pair;

import app.core.MovementTable.MovementKind;
import app.core.MovementTable.MovementRecord;
import app.core.QuantifiedTraceSchema.QuantifiedTrace;
import com.dradatro.android.me.lite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class SleepImprovementItems
{
	/**
	 * Each of the session's start and end is shifted by its own stored zone offset before
	 * formatting; columnCount and rowCount receive drawable resource IDs here.
	 */
	public static DisplayOptions buildSleepImprovement(Context context, SleepSessionTables.SleepSession session)
	{
		DisplayOptions options = new DisplayOptions();
		options.iconName = FormatUtils.formatDateTime2(context, session.startTimestamp + session.startTimestampZoneOffset);
		options.columnCount = R.drawable.ic_fall_asleep ;
		options.titleText = context.getString(R.string.sleep_improvements_fall_asleep);
		options.description = FormatUtils.formatDateTime2(context, session.endTimestamp + session.endTimestampZoneOffset);
		options.rowCount = R.drawable.ic_sun;
		options.subtitleText = context.getString(R.string.sleep_improvements_awake);

		return options;
	}

	/**
	 * Day goes to buildDayItem, the only builder that uses sessionId. Week, Month and Year share
	 * buildPeriodItem, where viewMode only picks the subtitle. Any other frame returns an empty
	 * DisplayOptions.
	 */
	public static DisplayOptions createSublineItem(Context context, TimelineAdapter data, int idx, long sessionId, boolean isCurrentRange, TimeFrame viewMode)
	{
		DisplayOptions subline;
		switch (viewMode)
		{
			case Day:
			{
				subline = buildDayItem(context, data, idx, sessionId, isCurrentRange);
			}
			break;
			case Week:
			case Month:
			case Year:
			{
				subline = buildPeriodItem(context, data, idx, isCurrentRange, viewMode);
			}
			break;
			default:
			{
				subline = new DisplayOptions();
			}
			break;
		}
		return subline;
	}

	/**
	 * Labels and icons are set in a first switch and values in a second. Index 0 shows the stepped
	 * time span, 1 to 3 show an average and a peak hour, and any other index shows the first
	 * active hour and the peak hour with no title.
	 */
	private static DisplayOptions buildDayItem(Context context, TimelineAdapter data, int idx, long sessionId, boolean isCurrentRange)
	{
		DisplayOptions subline = new DisplayOptions();
		switch (idx)
		{
			case 0:
				subline.titleText = context.getString(R.string.detail_quantity_fragment_subline_first_step);
				subline.subtitleText = context.getString(R.string.detail_quantity_fragment_subline_last_step);
				subline.columnCount = R.drawable.ic_shoe;
				subline.rowCount = R.drawable.ic_workout_goal;
				break;

			case 1:
			case 2:
			case 3:
				subline.titleText = context.getString(R.string.detail_quantity_fragment_subline_average);
				subline.subtitleText = context.getString(R.string.detail_quantity_fragment_subline_best_hour);
				subline.isExpanded=true;
				subline.isVisible=true;
				break;
		}

		SimpleDateFormat sdf;
		// The pattern follows the device's 24-hour setting; both patterns show only hours and
		// minutes.
		if (DateFormat.is24HourFormat(context))
		{
			sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		}
		else
		{
			sdf = new SimpleDateFormat("hh:mm", Locale.getDefault());
		}
		// Null means neither traces nor a TimeFrameData summary gave a range.
		Pair<Long, Long> timeRange = getSleepTimeRange(context, sessionId, data.getSummary());

		// The range is looked up for every index, although only indexes 0, 1 and 3 read it.
		switch (idx)
		{
			case 0:
				if (timeRange != null)
				{
					subline.iconName = sdf.format(new Date(timeRange.first));
					subline.description = sdf.format(new Date(timeRange.second));
				}

						/*
						 * create "empty state" if no data was found
						 */
				else
				{
					// With no range, both ends show today's midnight, so the row shows the same
					// time twice instead of staying blank.
					subline.iconName = formatMidnight(sdf);
					subline.description = formatMidnight(sdf);
				}
				break;

			case 1:
			case 3:
			{
				if (timeRange != null)
				{
					subline.iconName = MetricDefaults.formatValue(context, getAverageValue(data, isCurrentRange), idx, false);
					subline.description = formatPeakHour(sdf, data);

				}
				else
				{
					subline.iconName = MetricDefaults.formatValue(context, 0, idx, false);
					subline.description = formatMidnight(sdf);
				}

			}
			break;

			case 2:

				// Index 2 ignores timeRange and always shows the average and the peak hour; each
				// of these falls back to 0 or midnight on its own when there is no data.
				subline.iconName = MetricDefaults.formatValue(context, getAverageValue(data, isCurrentRange), idx, false);
				subline.description = formatPeakHour(sdf, data);


				break;

			default:
			{
				int firstWakeUp = findFirstActiveHour(data);
				int bestNap = findPeakHourStart(data);

						/*
						 * create "empty state" if no data was found
						 */
				if (firstWakeUp == -1 || bestNap == -1)
				{
					// If either search returns -1, the labels stay unset, spanCount and maxItems
					// become 4, and the row is not marked visible.
					subline.spanCount = 4;
					subline.maxItems = 4;
				}

				else
				{
					// Example: a first nonzero point at hour 6 and the largest point at hour 21
					// give today's 06:00 and 21:00 in the chosen pattern.
					subline.iconName = formatHourOfDay(sdf, firstWakeUp);
					subline.description = formatHourOfDay(sdf, bestNap);
					subline.isVisible = true;
				}
			}
			break;
		}

		return subline;
	}

	private static DisplayOptions buildPeriodItem(Context context, TimelineAdapter data, int idx, boolean isCurrentRange, TimeFrame viewMode)
	{
		// The title and flags are the same for every index; only index 2 changes what iconName
		// holds.
		DisplayOptions subline = new DisplayOptions();
		subline.titleText = context.getString(R.string.detail_quantity_fragment_subline_average);

		if (viewMode == TimeFrame.Year)
		{
			subline.subtitleText = context.getString(R.string.detail_quantity_fragment_subline_best_month);
		}
		else
		{
			subline.subtitleText = context.getString(R.string.detail_quantity_fragment_subline_best_day);
		}

		subline.isVisible = true;
		subline.isExpanded = true;

		if (idx == 2)
		{
			// getEntry(0) needs at least one point; the span runs from that point's date to
			// yesterday, so today is left out.
			CalendarDate firstDate = data.getEntry(0).entry.date;
			CalendarDate lastDate = CalendarDate.today().yesterday();
			subline.iconName = formatDateRange(context, firstDate, lastDate);
		}
		else
		{
			subline.iconName = MetricDefaults.formatValue(context, getAverageValue(data, isCurrentRange), idx, false);
		}
		// The description shows the largest unflagged value, formatted with the row's own index.
		subline.description = MetricDefaults.formatValue(context, getMaxValue(data, isCurrentRange), idx, false);

		return subline;
	}

	/**
	 * searches for the hour with the highest value in hourly data
	 *
	 * @param data
	 * 		the data based to search through
	 * @return the hour of day
	 */
	private static int findPeakHourStart(TimelineAdapter data)
	{
		// Starting at 0 with a strict greater-than means ties keep the earliest hour, and values
		// of zero or below never win, so an all-zero or all-flagged list returns -1. Example:
		// hours 7, 8 and 9 with values 5, 5 and 3 return 7.
		int maxValue = 0;
		int maxValueHour = -1;

		for (TimelinePoint trace : data.getItems())
		{
			if (!trace.flagged)
			{
				if (trace.value > maxValue)
				{
					maxValue = trace.value;
					maxValueHour = trace.entry.hour;
				}
			}
		}

		return maxValueHour;
	}

	/**
	 * searches for the first hour with information in hourly data
	 *
	 * @param data
	 * 		the data based to search through
	 * @return the hour of day
	 */
	private static int findFirstActiveHour(TimelineAdapter data)
	{
		// Returns the hour of the first unflagged, nonzero point in list order, or -1 when there
		// is none.
		for (TimelinePoint trace : data.getItems())
		{
			if (!trace.flagged && trace.value != 0)
			{
				return trace.entry.hour;
			}
		}
		return -1;
	}

	private static Pair<Long, Long> getSleepTimeRange(Context ctx, long sessionId, SummaryResult summary)
	{
		// The session ID resolves to one daily session, and both trace queries use it; the
		// movement query also takes UserSession's current userId and the STEP kind.
		MeContentProvMgr database = MeContentProvMgr.getInstance(ctx);

		SessionColumns.DailySession session = database.getDailySessionById(sessionId);
		long smallestTimeSegment = Long.MAX_VALUE;
		long largestTimeSegment = Long.MIN_VALUE;

		// check sport session traces
		List<QuantifiedTrace> quantifiedTraces = new ArrayList<>(database.getSportSessionTraces(session));
		// Each query result is copied into a new ArrayList, so zero-step entries are removed from
		// a local copy.
		if (quantifiedTraces.size() > 0)
		{
			// remove all entries without steps
			Iterator<QuantifiedTrace> iterator = quantifiedTraces.iterator();
			while (iterator.hasNext())
			{
				QuantifiedTrace quantifiedTrace = iterator.next();
				if (quantifiedTrace.steps == 0)
				{
					iterator.remove();
				}
			}

			if (quantifiedTraces.size() > 0)
			{
				// After filtering, the first and last entries are taken as the bounds, which is
				// correct only when the traces come ordered by time.
				smallestTimeSegment = quantifiedTraces.get(0).timeSegment;
				largestTimeSegment = quantifiedTraces.get(quantifiedTraces.size() - 1).timeSegment;
			}
		}

		// check step movement traces
		List<MovementRecord> movementTraces = new ArrayList<>(database.getMovementTraces(Collections.singletonList(session), UserSession.getInstance().userId.get(), MovementKind.STEP));
		if (movementTraces.size() > 0)
		{
			// remove all entries without steps
			Iterator<MovementRecord> iterator = movementTraces.iterator();
			while (iterator.hasNext())
			{
				MovementRecord quantifiedTrace = iterator.next();
				if (quantifiedTrace.steps == 0)
				{
					iterator.remove();
				}
			}

			if (movementTraces.size() > 0)
			{
				// Movement bounds are merged with min and max, so the range widens to cover both
				// sources; when sport traces gave nothing, the sentinels let the movement values
				// win.
				smallestTimeSegment = Math.min(movementTraces.get(0).timeStamp, smallestTimeSegment);
				largestTimeSegment = Math.max(movementTraces.get(movementTraces.size() - 1).timeStamp, largestTimeSegment);
			}
		}

		// No sport or movement traces found
		// use the range of the summary as a fallback
		if (smallestTimeSegment == Long.MAX_VALUE || largestTimeSegment == Long.MIN_VALUE)
		{
			// Only a TimeFrameData summary is used as a fallback; other summary types lead to null.
			if (summary instanceof TimeFrameData)
			{
				// This runs only when neither source kept a stepped entry, because both blocks
				// above set the two bounds together.
				TimeFrameData rangeData = (TimeFrameData) summary;
				smallestTimeSegment = rangeData.minTimestamp;
				largestTimeSegment = rangeData.maxTimestamp;
			}
		}

		if (smallestTimeSegment != Long.MAX_VALUE && largestTimeSegment != Long.MIN_VALUE)
		{
			return new Pair<>(smallestTimeSegment, largestTimeSegment);
		}

		// we haven't found any results for that day
		return null;
	}

	/**
	 * Points with a value of 0 or below are left out of both the sum and the count. A null
	 * adapter, or no positive points, gives 0. With isCurrentRange the last point is skipped.
	 * Example: 4, 0 and 7 plus a flagged 9 give (4+7)/2 = 5 by integer division.
	 */
	private static int getAverageValue(TimelineAdapter timelineAdapter, boolean isCurrentRange)
	{
		if (timelineAdapter == null)
		{
			return 0;
		}

		int itemCount = 0;
		int value = 0;

		int end = timelineAdapter.getItems().size();
		if (isCurrentRange)
		{
			// For an empty list this makes end -1, and the loop does not run.
			end--;
		}

		for (int i = 0; i < end; i++)
		{
			TimelinePoint entry = timelineAdapter.getEntry(i);
			if (!entry.flagged)
			{
				if (entry.value > 0)
				{
					value += entry.value;
					itemCount++;
				}
			}
		}

		return itemCount > 0 ? value / itemCount : 0;
	}

	/**
	 * Uses the same flagged and current-range exclusions as getAverageValue; starting from 0 means
	 * an empty, all-flagged or all-negative range returns 0.
	 */
	private static int getMaxValue(TimelineAdapter timelineAdapter, boolean isCurrentRange)
	{
		if (timelineAdapter == null)
		{
			return 0;
		}

		int maxValue = 0;

		int listCount = timelineAdapter.getItems().size();
		if (isCurrentRange)
		{
			listCount--;
		}

		for (int i = 0; i < listCount; i++)
		{
			TimelinePoint entry = timelineAdapter.getEntry(i);
			if (!entry.flagged)
			{
				maxValue = Math.max(maxValue, entry.value);
			}
		}

		return maxValue;
	}

	/**
	 * -1 means no peak was found and falls back to midnight. Otherwise hour times HOUR_IN_MILLIS
	 * is added to today's start; for example, hour 14 adds 50,400,000 ms.
	 */
	private static String formatPeakHour(@NonNull SimpleDateFormat sdf, @NonNull TimelineAdapter data)
	{
		int timerangerhour = findPeakHourStart(data);

		if (timerangerhour == -1)
		{
			return formatMidnight(sdf);
		}

		long hourInMillis = timerangerhour * DateUtils.HOUR_IN_MILLIS;
		long todayStartedInMillis = CalendarDate.today().startOfDayMillis() + hourInMillis;
		// The caller's formatter is switched to a zero-offset zone and keeps it after returning;
		// in buildDayItem, this call is the last use of sdf in each case.
		sdf.setTimeZone(new SimpleTimeZone(0, ""));
		return sdf.format(new Date(todayStartedInMillis));
	}

	private static String formatMidnight(@NonNull SimpleDateFormat sdf)
	{
		// Sets today's 00:00:00 in the device zone; the milliseconds stay unchanged, but the
		// hour-minute patterns never show them.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return sdf.format(cal.getTime());
	}

	private static String formatHourOfDay(@NonNull SimpleDateFormat sdf, int hour)
	{
		// The hour comes from a point's entry.hour and is placed on today's date in the device
		// zone, unlike formatPeakHour, which uses a zero-offset zone.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return sdf.format(cal.getTime());
	}

	private static String formatDateRange(Context context, CalendarDate firstDate, CalendarDate lastDate)
	{
		// Asks the content provider for the average of metric 2 for the current user between the
		// two dates, and formats it with index 2, the index buildPeriodItem uses when it calls
		// this method.
		return MetricDefaults.formatValue(context, MeContentProvMgr.getInstance(context.getApplicationContext())
				.getAverageOfMetric(UserSession.getInstance().userId.get(), firstDate, lastDate, 2), 2, false);
	}
}
