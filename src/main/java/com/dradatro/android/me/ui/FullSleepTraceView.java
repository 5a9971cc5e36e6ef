/*
 * Shows a sleep session as a start time, an end time and a simple trace of its segments.
 * setSleepSession stores the session and segments and calls updateTimes, which formats both
 * timestamps and hands the segments to the trace view. Only the constructor with attributes
 * inflates the layout, binds the fields and creates the time formatter, so setSleepSession relies
 * on that path having run outside edit mode.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.dradatro.android.sleepviews.SimpleSleepTraceView;
import app.core.SleepSegment;
import app.core.SleepSessionTables;
import app.core.TimeZoneCache;

public class FullSleepTraceView extends LinearLayout {
	@BindView(R.id.view_full_sleep_trace_start_time) TextView startTimeTextView;
	@BindView(R.id.view_full_sleep_trace_end_time) TextView endtimeTextView;
	@BindView(R.id.view_full_sleep_trace_simple_sleep_trace) SimpleSleepTraceView sleepTraceView;

	private SleepSessionTables.SleepSession sleepSession;
	private List<SleepSegment> sleepSegments;
	private DateFormat timeFormat;

	public FullSleepTraceView(Context context) {
		super(context);
	}

	public FullSleepTraceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		View view = LayoutInflater.from(context).inflate(R.layout.view_full_sleep_trace, this, true);
		// In the layout editor the formatter and bindings are left unset, so setSleepSession must
		// not be called there.
		if (isInEditMode()) return;

		timeFormat = android.text.format.DateFormat.getTimeFormat(context);

		ButterKnife.bind(this, view);

		// Captions are turned off on the trace, leaving the start and end labels as the only time
		// text.
		sleepTraceView.setShowCaptions(false);
	}

	public void setSleepSession(SleepSessionTables.SleepSession sleepSession, List<SleepSegment> sleepSegments) {
		this.sleepSegments = sleepSegments;
		this.sleepSession = sleepSession;
		updateTimes();
	}

	private void updateTimes() {
		// The timestamps are first shifted to local time by TimeZoneCache and then formatted in
		// UTC, so the offset is applied once and not a second time by the device zone.
		if (timeFormat.getTimeZone() != TimeZone.getTimeZone("UTC")) {
			timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		long startTime = TimeZoneCache.getInstance(getContext()).toLocalTime(sleepSession.startTimestamp);
		startTimeTextView.setText(timeFormat.format(new Date(startTime)));

		long endTime = TimeZoneCache.getInstance(getContext()).toLocalTime(sleepSession.endTimestamp);
		endtimeTextView.setText(timeFormat.format(new Date(endTime)));

		sleepTraceView.setTrace(sleepSegments);
	}

}
