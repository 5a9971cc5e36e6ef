/*
 * Shows four buttons for day, week, month and year, with the selected one marking the active time
 * frame. Clicks and direct calls both go through setActiveTimeFrame, which updates the selection
 * and then tells the single registered listener, if any. initView must inflate and bind before the
 * click handlers are attached, because the handlers are set on the bound fields.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.lite.R;

import app.core.TimeFrame;

@Instrumented
public class TimeFrameButtonView extends LinearLayout {

	@BindView(R.id.fragment_detail_root_timeframe_day) protected TextView timeFrameDay;
	@BindView(R.id.fragment_detail_root_timeframe_week) protected TextView timeFrameWeek;
	@BindView(R.id.fragment_detail_root_timeframe_month) protected TextView timeFrameMonth;
	@BindView(R.id.fragment_detail_root_timeframe_year) protected TextView timeFrameYear;

	private TimeFrameChangeListener listener;

	public TimeFrameButtonView(Context context) {
		super(context);
		initView();
	}

	public TimeFrameButtonView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TimeFrameButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Passes the flag to each of the four buttons so that all of them enable or disable together.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		timeFrameDay.setEnabled(enabled);
		timeFrameWeek.setEnabled(enabled);
		timeFrameMonth.setEnabled(enabled);
		timeFrameYear.setEnabled(enabled);
	}

	/**
	 * Selects only the button whose frame equals t, so null clears all four. The listener is
	 * notified even when t is already active or is set from code, so a listener that calls this
	 * method back would loop.
	 */
	public void setActiveTimeFrame(TimeFrame t) {
		timeFrameDay.setSelected(t == TimeFrame.Day);
		timeFrameWeek.setSelected(t == TimeFrame.Week);
		timeFrameMonth.setSelected(t == TimeFrame.Month);
		timeFrameYear.setSelected(t == TimeFrame.Year);

		notifyListener(t);
	}

	/**
	 * Only one listener is kept; a new one replaces the old, and null stops notifications.
	 */
	public void setOnTimeFrameChangedListener(TimeFrameChangeListener listener) {
		this.listener = listener;
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater.from(getContext()).inflate(R.layout.view_timeframe_buttons, this);
		// Both arguments are this view because the buttons are its inflated children.
		ButterKnife.bind(this,this);

		timeFrameDay.setOnClickListener(this::onDayClicked);
		timeFrameWeek.setOnClickListener(this::onWeekClicked);
		timeFrameMonth.setOnClickListener(this::onMonthClicked);
		timeFrameYear.setOnClickListener(this::onYearClicked);
	}

	public void onDayClicked(View v) {
		setActiveTimeFrame(TimeFrame.Day);
	}

	public void onWeekClicked(View v) {
		setActiveTimeFrame(TimeFrame.Week);
	}

	public void onMonthClicked(View v) {
		setActiveTimeFrame(TimeFrame.Month);
	}

	public void onYearClicked(View v) {
		setActiveTimeFrame(TimeFrame.Year);
	}

	/**
	 * Without a listener, a change only updates the buttons' selection.
	 */
	private void notifyListener(TimeFrame t) {
		if (listener != null) {
			listener.onTimeFrameChanged(t);
		}
	}

	public interface TimeFrameChangeListener {
		public void onTimeFrameChanged(app.core.TimeFrame t);
	}
}
