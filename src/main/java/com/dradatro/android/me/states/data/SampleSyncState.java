/*
 * Supplies AbstractSampleSyncState with the settings for a server sample sync: the included types,
 * the sample-type filter, the sync-time bookkeeping and the resources to send. Sync times live in
 * static fields, so every instance in the process reads and writes the same values, while
 * onSuccess records the full sync time in UserSession.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.FilterParameters;
import com.dradatro.android.network.sample.data.communication.IncludedType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AbstractSampleSyncState;
import app.core.CalendarDate;
import app.core.MeUtils;
import app.core.SyncHelper;
import app.core.UserSession;

public class SampleSyncState extends AbstractSampleSyncState {

	/**
	 * Both stay -1 until the sync callbacks set them.
	 */
	private static long lastFullSyncTime = -1L;
	private static long lastPartialSyncTime = -1L;

	private final List<String> userIds;
	private final boolean scoped;

	public SampleSyncState(long userId, List<String> userIds, boolean scoped) {
		super(userId);
		this.scoped = scoped;
		this.userIds = userIds;
	}

	/**
	 * True when the last full sync is older than the start of the day 14 days ago; today being the
	 * 20th, a sync on the 5th is older than the start of the 6th. In developer mode the limit is
	 * now minus the configured initial sync duration.
	 */
	public static boolean shouldSyncInitially(Context appContext) {
		CalendarDate date = new CalendarDate(MeUtils.getCurrentTimeMillis(), MeUtils.getTimezoneOffset()).minusDays(14);
		long timestamp = date.startOfDayMillis();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		final boolean developerModeEnabled = preferences.getBoolean(appContext.getString(R.string.pref_key_developer_initial_sync_interval_enabled), false);
		if (developerModeEnabled) {
			long duration = MeUtils.getInitialSyncDuration(appContext);
			timestamp = MeUtils.getCurrentTimeMillis() - duration;
		}

		long lastFullSyncTime = UserSession.getInstance().getLastFullSyncTime();
		return  lastFullSyncTime < timestamp;
	}

	@Override
	public List<IncludedType> getIncludedTypes() {
		return Arrays.asList(
			IncludedType.SAMPLES,
			IncludedType.APPLICATION,
			IncludedType.DAILY_ACTIVE_TIME_TRACE,
			IncludedType.DAILY_CALORIES_TRACE,
			IncludedType.DAILY_DISTANCE_TRACE,
			IncludedType.DAILY_STEP_TRACE,
			IncludedType.EVENT_TRACE,
			IncludedType.QUANTIZED_ACTIVE_TIME_TRACE,
			IncludedType.QUANTIZED_CALORIES_TRACE,
			IncludedType.QUANTIZED_DISTANCE_TRACE,
			IncludedType.QUANTIZED_STEP_TRACE);
	}

	@Override
	public FilterParameters createFilterParameters() {
		final FilterParameters filterParameters = new FilterParameters();
		List<SampleType> types = new ArrayList<>();
		filterParameters.setType(types);
		types.add(SampleType.DAILY_SESSION);
		types.add(SampleType.DAILY_STEP_SESSION);
		types.add(SampleType.SLEEP_SESSION);
		types.add(SampleType.MOOD_SAMPLE);
		types.add(SampleType.TIMEZONE_SAMPLE);

		// A scoped sync leaves run sessions out of the filter; an unscoped one adds them.
		if (this.scoped) {
			filterParameters.setUnscoped(false);
		} else {
			types.add(SampleType.RUN_SESSION);
			filterParameters.setUnscoped(true);
		}

		return filterParameters;
	}

	@Override
	public String getLogTag() {
		return "SampleSyncState";
	}

	@Override
	public void onSuccess() {
		UserSession.getInstance().setLastFullSyncTime(MeUtils.getCurrentTimeMillis());
	}

	/**
	 * The retryAfter value is stored in lastFullSyncTime and returned by getRetryAfter.
	 */
	@Override
	public void onSyncStarted(long retryAfter) {
		lastFullSyncTime = retryAfter;
	}

	@Override
	public long getLastSyncTime() {
		return lastPartialSyncTime;
	}

	@Override
	public long getRetryAfter() {
		return lastFullSyncTime;
	}

	@Override
	public void onSyncTimeUpdated(long updatedSyncTime) {
		lastPartialSyncTime = updatedSyncTime;
	}

	/**
	 * Resources are built for the filter's types except run sessions, using the user id and the id
	 * list given to the constructor.
	 */
	@Override
	public void fillResources(Context appContext, List<Resource<SampleAttributes>> samples, List<Resource<Attributes>> attributes) {
		final SyncHelper syncHelper = new SyncHelper(
			appContext,
			userId,
			userIds,
			SampleType.DAILY_SESSION,
			SampleType.DAILY_STEP_SESSION,
			SampleType.MOOD_SAMPLE,
			SampleType.SLEEP_SESSION,
			SampleType.TIMEZONE_SAMPLE);

		syncHelper.addSampleResources(samples, attributes);
	}
}
