/*
 * Decides whether to show a one-off notification on the third day after install, and builds it
 * from yesterday's step total. shouldNotify requires four things: the notification was not shown
 * today, MeUtils.daysUntilDate on the install date gives 3, the user's last daily goal still
 * equals the default goal, and the current time falls in the window around 9:00. buildNotification
 * records the notification as shown only when it actually returns one.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This is a class responsible for showing a notification on the third day of use.
 */
public class ThirdDayNotificationHandler extends BaseNotificationProvider {

	public ThirdDayNotificationHandler(Context cxt) {
		super(cxt);
	}

	@Override
	public short getTypeId() {
		return combineFlags((short) 1, (short) 2);
	}

	@Override
	public boolean isBackgroundSyncVisible() {
		return false;
	}

	@Override
	public boolean isActivated() {
		return true;
	}

	@Override
	public int getNotificationId() {
		return 7;
	}

	@Override
	public int getTitleRes() {
		return R.string.notification_channel_goal_update;
	}

	@Override
	public String getName() {
		return "daily_goal_update";
	}

	/**
	 * checks whether the user has updated his daily goal already
	 * 
	 * @return true if the user has updated the goal
	 */
	private boolean hasUserChangedGoal() {
		final SessionColumns.DailySession session = MeContentProvMgr
				.getInstance(context).getLastDailySession(MeUtils.getUserId());
		// With no daily session yet, the goal counts as unchanged, so the notification stays
		// allowed.
		if (session == null) {
			return false;
		}
		return session.stepsGoalThreshold != MetricDefaults
				.getMetricGoal(0);
	}

	@Override
	public boolean shouldNotify() {
		boolean should = false;

		final boolean isOfSameDay = NotificationTimes
				.wasShownToday(context, getNotificationId());

		NotificationLogger.log(this, "was shown today already: " + isOfSameDay);

		if (!isOfSameDay) {
			final Date installDate = new Date(
					MeUtils.getFirstInstallTime(context));
			final Calendar cal = Calendar.getInstance();
			cal.setTime(installDate);

			// Calendar months start at 0, hence the +1 before the date is passed on.
			final boolean isThirdDay = MeUtils.daysUntilDate(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)) == 3;

			NotificationLogger.log(this, "is third day of use: " + isThirdDay);

			final boolean userHasChanged = hasUserChangedGoal();
			NotificationLogger.log(this, "user has already changed goal: " + userHasChanged);
			// The window is centred on 9:00, and the two 60 arguments are passed unchanged to
			// NotificationTimes.
			final boolean isBetweenTimeWindow = NotificationTimes.isWithinWindow(
					NotificationTimes.createTimeOfDay(9, 0), 60, 60);

			NotificationLogger.log(this, "is in time window: " + isBetweenTimeWindow);

			should = isThirdDay && !userHasChanged && isBetweenTimeWindow;
		}
		return should;
	}

	@Override
	public Notification buildNotification() {
		int year, month, day;
		SessionColumns.DailySession session = null;
		final GregorianCalendar cal = new GregorianCalendar();

		// the session of yesterday
		cal.add(Calendar.DATE, -1);

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);

		try {
			session = SessionColumns.DailySession.findByDate(context, MeUtils.getUserId(), year,
					month, day);
		} catch (NullPointerException e) {
			// A NullPointerException from the lookup is logged and yields no notification, without
			// marking it shown.
			Logger.error("ThirdDayNotificationHan", "getNotification", e);
			return null;
		}

		if (session != null) {
			// Marked before building, so wasShownToday blocks a second notification the same day.
			NotificationTimes.markNotificationShown(context, getNotificationId());

			return this.newBuilder()
					.setContentTitleRes(R.string.third_day_title, new Object[0])
					.setContentTextRes(R.string.third_day_content,
							UserSession.getInstance().getDisplayName(),
							session.steps)
					.setTickerRes(R.string.third_day_ticker, new Object[0]).setLights(0, 0)
					.build();
		}
		// With no session for yesterday there is no notification and the day is not marked, so a
		// later check the same day can try again.
		return null;
	}

}
