/*
 * Describes one leaderboard page: which board, its period type and reference calendar, its scope
 * and group, how scores are formatted, and what to show in the empty, loading and error states.
 * Pages are made through the nested builder, whose build passes every field to the validating
 * constructor. They travel as a Parcelable, and the read order must mirror writeToParcel. The
 * week, month and year getters derive period values from the calendar according to type, and
 * calculateWeekYear adjusts the year around the turn of the year. Equality and hashing use only
 * name, calendar, scope and type.
 */
package com.dradatro.android.leaderboard.view.util;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.leaderboard.presenter.formatter.ScoreFormatter;

import java.util.Arrays;
import java.util.Calendar;

public class LeaderboardPageType implements Parcelable {

	/**
	 * The only three leaderboard names the constructor accepts; any other value throws.
	 */
	public static final String DISTANCE_LEADERBOARD = "distance";
	public static final String DURATION_LEADERBOARD = "active_time";
	public static final String STEPS_LEADERBOARD = "steps";

    public static final String SCOPE_FRIENDS = "groups.friends";

	private final String key;
	private final String displayName;
	private final Calendar calendar;
	/**
	 * Period kind, checked by the public constructor to be 1 to 5; 2 enables getWeek, 3 enables
	 * getMonth, and 5 makes getYear return null.
	 */
	private final int type;
	private final Intent clickIntent;
	private final ScoreFormatter scoreFormatter;
	private final String groupId;
	private final String leaderboardName;
	private final String period;
	/**
	 * State payloads for full-screen and banner views; none is checked, so each may be null.
	 */
	private final FullscreenEmptyStateData fullscreenEmptyState;
	private final FullscreenEmptyStateData fullscreenErrorState;
	private final FullscreenEmptyStateData fullscreenLoadingState;
	private final BannerEmptyStateData primaryBannerEmptyState;
	private final BannerEmptyStateData secondaryBannerEmptyState;
	private final boolean highlighted;
	private final String scope;
	private final String label;
	private final Intent infoIntent;
	private final int participantCount;

	/**
	 * Validates before assigning anything: leaderboardName must equal one of the three constants
	 * (null throws NullPointerException from equals), type must be 1 to 5, and participantCount
	 * must be at least 1. Every other argument, null included, is stored as given.
	 */
	public LeaderboardPageType(String key, String displayName, Calendar calendar, int type, ScoreFormatter scoreFormatter, String groupId,
	        String leaderboardName, String period, FullscreenEmptyStateData fullscreenEmptyState, FullscreenEmptyStateData fullscreenErrorState,
	        FullscreenEmptyStateData fullscreenLoadingState, BannerEmptyStateData primaryBannerEmptyState, BannerEmptyStateData secondaryBannerEmptyState,
	        boolean highlighted, String scope, String label, Intent infoIntent, Intent clickIntent, int participantCount) {
		if (!leaderboardName.equals(DISTANCE_LEADERBOARD)
		        && !leaderboardName.equals(DURATION_LEADERBOARD)
		        && !leaderboardName.equals(STEPS_LEADERBOARD)) {
			throw new IllegalArgumentException("Unknown leaderboard name: " + leaderboardName);
		}
		if (type != 1
		        && type != 2
		        && type != 3
		        && type != 4
		        && type != 5) {
			throw new IllegalArgumentException("Unknown leaderboard type: " + type);
		}
		if (participantCount <= 0) {
			throw new IllegalArgumentException("Invalid participant count: " + participantCount);
		}

		this.key = key;
		this.displayName = displayName;
		this.calendar = calendar;
		this.type = type;
		this.scoreFormatter = scoreFormatter;
		this.groupId = groupId;
		this.leaderboardName = leaderboardName;
		this.period = period;
		this.fullscreenEmptyState = fullscreenEmptyState;
		this.fullscreenErrorState = fullscreenErrorState;
		this.fullscreenLoadingState = fullscreenLoadingState;
		this.primaryBannerEmptyState = primaryBannerEmptyState;
		this.secondaryBannerEmptyState = secondaryBannerEmptyState;
		this.highlighted = highlighted;
		this.scope = scope;
		this.label = label;
		this.infoIntent = infoIntent;
		this.clickIntent = clickIntent;
		this.participantCount = participantCount;
	}

	/**
	 * Reads in exactly the order writeToParcel writes, which differs from the constructor's
	 * argument order; changing only one side shifts every later field. Values read here skip the
	 * public constructor's checks.
	 */
	protected LeaderboardPageType(Parcel in) {
		key = in.readString();
		displayName = in.readString();
		calendar = (Calendar) in.readSerializable();
		type = in.readInt();
		clickIntent = in.readParcelable(Intent.class.getClassLoader());
		// readParcelable loads the concrete formatter class by the name stored in the parcel,
		// through the class loader of ScoreFormatter.
		scoreFormatter = in.readParcelable(ScoreFormatter.class.getClassLoader());
		groupId = in.readString();
		leaderboardName = in.readString();
		period = in.readString();
		// The boolean travels as an int; 1 is true and any other value is false.
		highlighted = in.readInt() == 1;
		scope = in.readString();
		label = in.readString();
		infoIntent = in.readParcelable(Intent.class.getClassLoader());
		participantCount = in.readInt();
		fullscreenEmptyState = in.readParcelable(FullscreenEmptyStateData.class.getClassLoader());
		primaryBannerEmptyState = in.readParcelable(BannerEmptyStateData.class.getClassLoader());
		secondaryBannerEmptyState = in.readParcelable(BannerEmptyStateData.class.getClassLoader());
		fullscreenLoadingState = in.readParcelable(FullscreenEmptyStateData.class.getClassLoader());
		fullscreenErrorState = in.readParcelable(FullscreenEmptyStateData.class.getClassLoader());
	}

	public String getScope() {
		return scope;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the stored Calendar itself, so changing it also changes what the period getters,
	 * equals and hashCode see.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	/**
	 * Null unless type is 2 and the calendar holds a time other than epoch zero; the value is
	 * WEEK_OF_YEAR, which follows the Calendar's own first-day-of-week settings.
	 */
	public Integer getWeek() {
		if (calendar == null || calendar.getTimeInMillis() == 0) {
			return null;
		}
		if (type != 2) {
			return null;
		}
		if (getYear() == null) {
			return null;
		}

		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Calendar.MONTH counts from 0, so a March calendar has MONTH 2 and this returns 3; the result
	 * is null unless type is 3 and the calendar is set to a non-zero time.
	 */
	public Integer getMonth() {
		if (calendar == null || calendar.getTimeInMillis() == 0) {
			return null;
		}
		if (type != 3) {
			return null;
		}
		if (getYear() == null) {
			return null;
		}

		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Every type except 5 gets a year, taken from calculateWeekYear rather than from YEAR alone.
	 */
	public Integer getYear() {
		if (calendar == null || calendar.getTimeInMillis() == 0) {
			return null;
		}
		if (type == 5) {
			return null;
		}

		return calculateWeekYear(calendar);
	}

	public Intent getClickIntent() {
		return clickIntent;
	}

	public ScoreFormatter getScoreFormatter() {
		return scoreFormatter;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getLeaderboardName() {
		return leaderboardName;
	}

	public String getPeriod() {
		return period;
	}

	public Intent getInfoIntent() {
		return infoIntent;
	}

	public int getParticipantCount() {
		return participantCount;
	}

	public BannerEmptyStateData getSecondaryBannerEmptyState() {
		return secondaryBannerEmptyState;
	}

	public FullscreenEmptyStateData getFullscreenEmptyState() {
		return fullscreenEmptyState;
	}

	public FullscreenEmptyStateData getFullscreenErrorState() {
		return fullscreenErrorState;
	}

	public FullscreenEmptyStateData getFullscreenLoadingState() {
		return fullscreenLoadingState;
	}

	public BannerEmptyStateData getPrimaryBannerEmptyState() {
		return primaryBannerEmptyState;
	}

	public String getDisplayName() {
		return displayName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format the Parcel constructor reads back; nested parcelables are
		// written with flags 0, and null values are allowed.
		dest.writeString(key);
		dest.writeString(displayName);
		dest.writeSerializable(calendar);
		dest.writeInt(type);
		dest.writeParcelable(clickIntent, 0);
		dest.writeParcelable(scoreFormatter, 0);
		dest.writeString(groupId);
		dest.writeString(leaderboardName);
		dest.writeString(period);
		dest.writeInt(highlighted ? 1 : 0);
		dest.writeString(scope);
		dest.writeString(label);
		dest.writeParcelable(infoIntent, 0);
		dest.writeInt(participantCount);
		dest.writeParcelable(fullscreenEmptyState, 0);
		dest.writeParcelable(primaryBannerEmptyState, 0);
		dest.writeParcelable(secondaryBannerEmptyState, 0);
		dest.writeParcelable(fullscreenLoadingState, 0);
		dest.writeParcelable(fullscreenErrorState, 0);
	}

	public static final Creator<LeaderboardPageType> CREATOR = new Creator<LeaderboardPageType>() {
		@Override
		public LeaderboardPageType createFromParcel(Parcel source) {
			return new LeaderboardPageType(source);
		}

		@Override
		public LeaderboardPageType[] newArray(int size) {
			return new LeaderboardPageType[size];
		}
	};

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Uses week of year + day to differentiate from previous / next year.
	 * Otherwise considers e.g. the 1st of january still part of the last week of the year (52 / 53).
	 */
	private Integer calculateWeekYear(Calendar calendar) {
		// Example: YEAR Y, DAY_OF_MONTH 2 and WEEK_OF_YEAR 53 gives Y - 1. The limit of day 3
		// keeps week 52 or 53 days later in the month at Y.
		if (calendar.get(Calendar.WEEK_OF_YEAR) >= 52 && calendar.get(Calendar.DAY_OF_MONTH) <= 3) {
			return calendar.get(Calendar.YEAR) - 1;
		} else if (calendar.get(Calendar.WEEK_OF_YEAR) == 1 && calendar.get(Calendar.DAY_OF_MONTH) >= 29) {
			// Mirror case: DAY_OF_MONTH 30 with WEEK_OF_YEAR 1 is a late-month day already counted
			// in week 1, so YEAR Y gives Y + 1.
			return calendar.get(Calendar.YEAR) + 1;
		} else {
			return calendar.get(Calendar.YEAR);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Pages with matching name, calendar, scope and type are equal whatever their other
		// fields. A null calendar or scope on this instance throws NullPointerException. Any
		// object that is not a LeaderboardPageType, null included, gives false.
		if (obj instanceof LeaderboardPageType) {
			LeaderboardPageType other = (LeaderboardPageType) obj;

			return (leaderboardName.equals(other.leaderboardName))
				&& (calendar.equals(other.getCalendar()))
				&& (scope.equals(other.scope))
				&& (type == other.type);
		}

		return false;
	}

	/**
	 * Arrays.hashCode over the same four values, with type boxed to Integer, gives equal pages
	 * equal hash codes, as HashMap and HashSet require.
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals.
		return Arrays.hashCode(new Object[] {leaderboardName, calendar, scope, type});
	}

    /**
     * True for any scope other than the friends constant, a null scope included, because equals is
     * called on the constant.
     */
    public boolean isNotFriendsScope() {
        return ! SCOPE_FRIENDS.equals(scope);
    }

	/**
	 * Holds Java defaults (null, 0, false) until set. Since the constructor validates, build
	 * throws unless setLeaderboardName, setType with 1 to 5 and setParticipantCount with at least
	 * 1 were called; other setters are optional, and a repeated call keeps the last value.
	 */
	public static class LeaderboardPageTypeBuilder {
		private String key;
		private String displayName;
		private Calendar calendar;
		private int type;
		private ScoreFormatter scoreFormatter;
		private String groupId;
		private String leaderboardName;
		private String period;
        private boolean highlighted;
		private String scope;
		private String label;
		private Intent infoIntent;
		private Intent clickIntent;
		private FullscreenEmptyStateData fullscreenEmptyState;
		private FullscreenEmptyStateData fullscreenErrorState;
		private FullscreenEmptyStateData fullscreenLoadingState;
		private BannerEmptyStateData primaryBannerEmptyState;
		private BannerEmptyStateData secondaryBannerEmptyState;
		private int participantCount;

		public LeaderboardPageTypeBuilder setKey(String key) {
			this.key = key;
			return this;
		}

		public LeaderboardPageTypeBuilder setDisplayName(String displayName) {
			this.displayName = displayName;
			return this;
		}

		public LeaderboardPageTypeBuilder setCalendar(Calendar calendar) {
			this.calendar = calendar;
			return this;
		}

		public LeaderboardPageTypeBuilder setType(int type) {
			this.type = type;
			return this;
		}

		public LeaderboardPageTypeBuilder setScoreFormatter(ScoreFormatter scoreFormatter) {
			this.scoreFormatter = scoreFormatter;
			return this;
		}

		public LeaderboardPageTypeBuilder setGroupId(String groupId) {
			this.groupId = groupId;
			return this;
		}

		public LeaderboardPageTypeBuilder setLeaderboardName(String leaderboardName) {
			this.leaderboardName = leaderboardName;
			return this;
		}

		public LeaderboardPageTypeBuilder setPeriod(String period) {
			this.period = period;
			return this;
		}

		public LeaderboardPageTypeBuilder setFullscreenEmptyState(FullscreenEmptyStateData fullscreenEmptyState) {
			this.fullscreenEmptyState = fullscreenEmptyState;
			return this;
		}

        public LeaderboardPageTypeBuilder setFullscreenErrorState(FullscreenEmptyStateData fullscreenErrorState) {
            this.fullscreenErrorState = fullscreenErrorState;
            return this;
        }

        public LeaderboardPageTypeBuilder setFullscreenLoadingState(FullscreenEmptyStateData fullscreenLoadingState) {
            this.fullscreenLoadingState = fullscreenLoadingState;
            return this;
        }

		public LeaderboardPageTypeBuilder setPrimaryBannerEmptyState(BannerEmptyStateData primaryBannerEmptyState) {
			this.primaryBannerEmptyState = primaryBannerEmptyState;
			return this;
		}

		public LeaderboardPageTypeBuilder setSecondaryBannerEmptyState(BannerEmptyStateData secondaryBannerEmptyState) {
			this.secondaryBannerEmptyState = secondaryBannerEmptyState;
			return this;
		}

        public LeaderboardPageTypeBuilder setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }

		public LeaderboardPageTypeBuilder setScope(String scope) {
			this.scope = scope;
			return this;
		}

		public LeaderboardPageTypeBuilder setLabel(String label) {
			this.label = label;
			return this;
		}

		public LeaderboardPageTypeBuilder setInfoIntent(Intent intent) {
			this.infoIntent = intent;
			return this;
		}

        public LeaderboardPageTypeBuilder setClickIntent(Intent clickIntent) {
            this.clickIntent = clickIntent;
            return this;
        }

		public LeaderboardPageTypeBuilder setParticipantCount(int participantCount) {
			this.participantCount = participantCount;
			return this;
		}

        /**
         * Each call creates a new instance from the current values, so one builder can make
         * several pages; invalid input only shows up here.
         */
        public LeaderboardPageType build() {
            return new LeaderboardPageType(key, displayName, calendar, type , scoreFormatter, groupId, leaderboardName, period, fullscreenEmptyState,
                    fullscreenErrorState, fullscreenLoadingState, primaryBannerEmptyState, secondaryBannerEmptyState, highlighted, scope,
                    label, infoIntent, clickIntent, participantCount);
        }

	}
}
