/*
 * Shows a metric detail header: a total row with icon, label and formatted value, a two-sided
 * subline, and three sleep phase boxes. Callers first call setTotal to fix the metric type,
 * because setTotalValue and refreshTotalLabel both read that stored type. The subline takes its
 * texts, icons and visibilities from a DisplayOptions object, and applySublineVisibility decides
 * which of each side's two icons shows. Each sleep phase setter goes through bindSleepPhase, which
 * hides a phase whose percentage is not above zero and otherwise fills it with a percent string
 * and an hours-and-minutes duration.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import app.core.DisplayOptions;
import app.core.MetricDefaults;
import app.core.TimeFrame;

public class DetailTopValuesView extends LinearLayout {

	@BindView(R.id.detail_top_values_total_icon)
	ImageView totalIcon;
	@BindView(R.id.detail_top_values_total_label)
	TextView totalLabel;
	@BindView(R.id.detail_top_values_total_value)
	TextView totalValue;

	@BindView(R.id.detail_top_values_subline_left_value)
	TextView sublineLeftValue;
	@BindView(R.id.detail_top_values_subline_left_icon)
	ImageView sublineLeftIcon;
	@BindView(R.id.detail_top_values_subline_left_icon_average)
	ImageView sublineLeftIconAvg;
	@BindView(R.id.detail_top_values_subline_left_label)
	TextView sublineLeftLabel;

	@BindView(R.id.detail_top_values_subline_right_value)
	TextView sublineRightValue;
	@BindView(R.id.detail_top_values_top_subline_right_icon)
	ImageView sublineRightIcon;
	@BindView(R.id.detail_top_values_top_subline_right_icon_best)
	ImageView sublineRightIconBest;
	@BindView(R.id.detail_top_values_top_subline_right_label)
	TextView sublineRightLabel;

	@BindView(R.id.detail_top_values_phase_awake)
	SleepPhaseView phaseAwake;
	@BindView(R.id.detail_top_values_phase_light)
	SleepPhaseView phaseLight;
	@BindView(R.id.detail_top_values_trace_phase_deep)
	SleepPhaseView phaseDeep;

	private TimeFrame timeFrame;

	/**
	 * Metric type from the last setTotal call; it stays 0 until then, and setTotalValue and
	 * refreshTotalLabel format with whatever it holds.
	 */
	private int totalType;

	public DetailTopValuesView(Context context) {
		super(context);
		initView();
	}

	public DetailTopValuesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DetailTopValuesView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private static void applyVisibility(int visibility, View... views) {
		for (View v : views) {
			v.setVisibility(visibility);
		}
	}

	/**
	 * Stores the type and time frame, then sets the icon and builds the label by inserting the
	 * metric's own label string into the total format string.
	 */
	public void setTotal(int type, TimeFrame timeFrame) {
		this.totalType = type;
		this.timeFrame = timeFrame;
		totalIcon.setImageResource(MetricDefaults.getMetricIconRes(type));
		totalLabel.setText(getResources().getString(R.string.total, getResources().getString(MetricDefaults.getMetricLabelRes(type))));
	}

	/**
	 * Makes the whole total row visible, so a value set here shows even if the row was hidden,
	 * then formats the number with the type stored by setTotal.
	 */
	public void setTotalValue(int value) {
		applyVisibility(View.VISIBLE, totalIcon, totalValue, totalLabel);
		totalValue.setText(MetricDefaults.formatValue(getContext(), value, totalType, false));
	}

	/**
	 * Replaces the label text outright; the next setTotal or refreshTotalLabel call writes the
	 * type-based label back.
	 */
	public void setTotalLabel(String totalLabelText) {
		this.totalLabel.setText(totalLabelText);
	}

	/**
	 * Rebuilds the same label that setTotal writes, reading the stored type, so it picks up
	 * current string resources without needing new arguments.
	 */
	public void refreshTotalLabel() {
		totalLabel.setText(getResources().getString(R.string.total,
				getResources().getString(MetricDefaults.getMetricLabelRes(totalType))));
	}

	public void setSubline(DisplayOptions displayOptions) {
		sublineLeftLabel.setText(displayOptions.titleText);
		sublineRightLabel.setText(displayOptions.subtitleText);
		// The left value text comes from iconName and the right one from description, exactly as
		// the code pairs them.
		sublineLeftValue.setText(displayOptions.iconName);
		sublineRightValue.setText(displayOptions.description);
		// An icon resource is set only on a side whose flag is false, since only then does
		// applySublineVisibility show that side's plain icon; with the flag true the side shows
		// its alternate icon and the plain one keeps its old image. For example, isExpanded false
		// and isVisible true sets only the left icon, from columnCount.
		if (!displayOptions.isExpanded || !displayOptions.isVisible) {
			if (!displayOptions.isExpanded) {
				sublineLeftIcon.setImageResource(displayOptions.columnCount);
			}
			if (!displayOptions.isVisible) {
				sublineRightIcon.setImageResource(displayOptions.rowCount);
			}
		}
		// spanCount and maxItems are passed on as the left and right View visibility values, so
		// they should hold VISIBLE, INVISIBLE or GONE.
		applySublineVisibility(displayOptions.spanCount, displayOptions.isExpanded,
				displayOptions.maxItems, displayOptions.isVisible);
	}

	/**
	 * Hides both sides; with the flags false the alternate icons are forced GONE, and the plain
	 * icons take GONE from the visibility argument.
	 */
	public void hideSubline() {
		applySublineVisibility(GONE, false, GONE, false);
	}

	/**
	 * Shows both sides with their plain icons and forces the alternate icons GONE.
	 */
	public void showSubline() {
		applySublineVisibility(VISIBLE, false, VISIBLE, false);
	}

	public void hideSleepPhases() {
		applyVisibility(GONE, phaseAwake, phaseDeep, phaseLight);
	}

	/**
	 * A percentage of 0 or less hides this phase instead of showing it.
	 */
	public void setSleepPhaseAwake(int percentage, long duration, @ColorInt int color, @StringRes int labelRes) {
		//noinspection ResourceType
		bindSleepPhase(percentage, duration, color, labelRes, phaseAwake);
	}

	public void setSleepPhaseDeep(int percentage, long duration, @ColorInt int color, @StringRes int labelRes) {
		//noinspection ResourceType
		bindSleepPhase(percentage, duration, color, labelRes, phaseDeep);
	}

	public void setSleepPhaseLight(int percentage, long duration, @ColorInt int color, @StringRes int labelRes) {
		//noinspection ResourceType
		bindSleepPhase(percentage, duration, color, labelRes, phaseLight);
	}

	/**
	 * Inflating into this view must come before binding, because ButterKnife.bind looks up the
	 * fields' ids among the children just added.
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater.from(getContext()).inflate(R.layout.detail_top_values_view, this);
		ButterKnife.bind(this);
	}

	/**
	 * Each side's label and value take the given visibility, and exactly one of its two icons
	 * takes it too: the alternate icon when the flag is true, the plain icon when it is false,
	 * with the other set GONE. For example, (VISIBLE, true, GONE, false) shows the left label,
	 * value and average icon and hides the whole right side.
	 */
	private void applySublineVisibility(int visibility, boolean leftAvg, int rightVisibility, boolean rightBestValue) {
		sublineLeftLabel.setVisibility(visibility);
		sublineLeftIcon.setVisibility(!leftAvg ? visibility : GONE);
		sublineLeftValue.setVisibility(visibility);
		sublineLeftIconAvg.setVisibility(leftAvg ? visibility : GONE);

		sublineRightLabel.setVisibility(rightVisibility);
		sublineRightIcon.setVisibility(!rightBestValue ? rightVisibility : GONE);
		sublineRightValue.setVisibility(rightVisibility);
		sublineRightIconBest.setVisibility(rightBestValue ? rightVisibility : GONE);
	}

	private void bindSleepPhase(int percentage, long duration, @ColorInt int color, @StringRes int labelRes, SleepPhaseView sleepPhaseView) {
		if (percentage > 0) {
			sleepPhaseView.setVisibility(VISIBLE);
			// A percentage of 23 becomes the text "23%", and the label resource is resolved to a
			// string before it is passed on.
			sleepPhaseView.setSleepPhase(String.valueOf(percentage) + "%", formatDuration(duration), getResources().getString(labelRes), color);
		} else {
			sleepPhaseView.setVisibility(GONE);
		}
	}

	/**
	 * Converts milliseconds to whole minutes, truncating, then splits them into hours and a
	 * remainder. For example, 5,400,000 ms gives 90 minutes, shown as 1 hour 30 minutes with the
	 * hour format; 2,700,000 ms gives 45 minutes with only the minute format; anything under
	 * 60,000 ms shows 0 minutes.
	 */
	private String formatDuration(long lDur) {
		int minutes = (int) (lDur / 1000 / 60);
		int hours = minutes / 60;
		int remainingMinutes = minutes % 60;

		if (hours > 0) {
			return getResources().getString(R.string.detail_sleep_fragment_duration_h_m, hours, remainingMinutes);
		} else {
			return getResources().getString(R.string.detail_sleep_fragment_duration_m, remainingMinutes);
		}
	}
}
