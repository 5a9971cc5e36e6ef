/*
 * Sets the terms between the sleep card's presenter, its data source and its view. The data source
 * loads sessions and turns each one into display strings, a color, tags and an icon. The view only
 * receives those finished values. SleepSyncPresenter fixes the view type to this View interface.
 */
package com.dradatro.android.me.modules.progress.sleep;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;

import java.util.List;

import app.core.ApplicationTables;
import app.core.Marker;
import app.core.SleepSessionTables;
import app.core.SyncStatusPresenter;
import rx.Observable;

/**
 * Contract for the sleep tracking module.
 *
 */
public interface SleepContract {

	interface View extends Marker {
		void setDuration(String duration);

		void setSleepEfficiency(String text, @ColorInt int color);

		void setTimeSpan(String timeSpan);

		void setDate(String date);

		void setTags(List<Tag> tags);

		void setTypeIcon(@DrawableRes int iconRes);

		/**
		 * Asks the view to open the detail screen at the given day offset rather than change what
		 * the card shows.
		 */
		void openDetail(int todayOffset);

		/**
		 * Reports whether a last session exists, so the hosting cluster view can switch between
		 * the session and the empty state.
		 */
		void setHasLastSleepSession(boolean hasLastSleepSession);
	}

	interface DataSource {
		/**
		 * @return A stream of {@link SleepSessionTables.SleepSession}s.
		 */
		Observable<SleepSessionTables.SleepSession> loadSleepSessions();

		/**
		 * Days from the session's day back to today, the detail screen's offset.
		 */
		int daysSinceSleep(SleepSessionTables.SleepSession sleepSession);

		String formatDate(SleepSessionTables.SleepSession sleepSession);

		String formatDuration(SleepSessionTables.SleepSession sleepSession);

		String formatTimeRange(SleepSessionTables.SleepSession sleepSession);

		String formatEfficiency(SleepSessionTables.SleepSession sleepSession);

		@ColorInt
		int getEfficiencyColor(SleepSessionTables.SleepSession sleepSession);

		int getEfficiencyPercent(SleepSessionTables.SleepSession sleepSession);

		List<Tag> getTags(SleepSessionTables.SleepSession sleepSession);

		/**
		 * The icon can depend on the application that created the session, which findCreatorApp
		 * looks up for a non-null session.
		 */
		@DrawableRes
		int getTypeIcon(SleepSessionTables.SleepSession sleepSession, ApplicationTables.ApplicationEntity creatorApplication);

		Observable<ApplicationTables.ApplicationEntity> findCreatorApp(@NonNull SleepSessionTables.SleepSession sleepSession);
	}

	abstract class SleepSyncPresenter extends SyncStatusPresenter<View> {

		public SleepSyncPresenter() {
			super(View.class);
		}
	}
}
