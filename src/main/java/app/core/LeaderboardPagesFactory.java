/*
 * Builds the argument Bundle for a friends leaderboard with eight pages: the current and previous
 * month and week, each for steps and for active time. The constructor fixes the user id, avatar,
 * creation time and a friends-screen Intent, and every page reuses them. Each page starts from
 * createPageBuilder, which sets the shared group, scope, formatter, unit label, participant count
 * and empty states. The page method then adds its period key, display name, type and calendar.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.leaderboard.presenter.formatter.ScoreFormatter;
import com.dradatro.android.leaderboard.view.util.BannerEmptyStateData;
import com.dradatro.android.leaderboard.view.util.FullscreenEmptyStateData;
import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;
import com.dradatro.android.me.util.formatter.ActiveMinutesFormatter;
import com.dradatro.android.me.util.formatter.StepsFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class LeaderboardPagesFactory {
  private final int pageRank = -1;
  private Context context;
  /**
   * Captured once, so the last-month and last-week pages are both derived from the same instant.
   */
  private final long createdAt = System.currentTimeMillis();
  private final UserSession user = UserSession.get();
  private final long userId = user.userId.get();
  private String avatarUrl = user.avatarUrl.get();
  private final String appName = ProjectConfiguration.getInstance().getLeaderBoardApplicationName();
  private final Intent intent;

  public LeaderboardPagesFactory(Context context) {
    this.context = context;

    if (TextUtils.isEmpty(avatarUrl)) {
      int img = user.isMale() ? com.dradatro.android.me.lite.R.drawable.img_user_male : com.dradatro.android.me.lite.R.drawable.img_user_female;
      avatarUrl = "drawable://" + img;
    }

    // Built once and passed as the info and click intent of every page.
    intent = new Intent(context, FriendsActivity.class);
    intent.putExtras(FriendsBundles.createBundle(context, null));
  }

  public Bundle getPages() {
    // The order here is the page order handed to the arguments: four steps pages, then the same
    // four for active time.
    ArrayList<LeaderboardPageType> pageTypes = new ArrayList<>();
    pageTypes.add(thisMonthPage("steps"));
    pageTypes.add(lastMonthPage("steps"));
    pageTypes.add(thisWeekPage("steps"));
    pageTypes.add(lastWeekPage("steps"));
    pageTypes.add(thisMonthPage("active_time"));
    pageTypes.add(lastMonthPage("active_time"));
    pageTypes.add(thisWeekPage("active_time"));
    pageTypes.add(lastWeekPage("active_time"));

    return LeaderboardArguments.createArguments(userId, avatarUrl, pageTypes, -1, intent, new ToggleFlag());
  }

  @NonNull
  public LeaderboardPageType thisMonthPage(String resultName) {
    // Type 3 marks monthly pages and type 2 weekly ones; this page's calendar is the current time.
    return createPageBuilder(resultName, germanCalendar()).setKey(context.getString(com.dradatro.android.me.lite.R.string.sync_month))
        .setDisplayName("this_month")
        .setType(3)
        .build();
  }

  @NonNull
  public LeaderboardPageType lastMonthPage(String resultName) {
    Calendar calendar = germanCalendar();
    calendar.setTimeInMillis(createdAt);
    // Moving to day 1 and then back one day lands on the last day of the previous month, e.g. day
    // 17 becomes day 1, then the final day of the month before.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.add(Calendar.DAY_OF_MONTH, -1);
    return createPageBuilder(resultName, calendar).setKey(context.getString(com.dradatro.android.me.lite.R.string.last_month))
        .setType(3)
        .setDisplayName("last_month").build();
  }

  @NonNull
  public LeaderboardPageType lastWeekPage(String resultName) {
    Calendar calendar = germanCalendar();
    calendar.setTimeInMillis(createdAt);
    // Subtracting one week keeps the weekday and time of day, which places the calendar inside the
    // previous week.
    calendar.add(Calendar.WEEK_OF_YEAR, -1);
    return createPageBuilder(resultName, calendar).setKey(context.getString(com.dradatro.android.me.lite.R.string.last_week))
        .setType(2)
        .setDisplayName("last_week").build();
  }

  @NonNull
  private LeaderboardPageType thisWeekPage(String resultName) {
    return createPageBuilder(resultName, germanCalendar()).setKey(context.getString(com.dradatro.android.me.lite.R.string.this_week))
        .setType(2)
        .setDisplayName("this_week")
        .build();
  }

  private LeaderboardPageType.LeaderboardPageTypeBuilder createPageBuilder(String resultName, Calendar calendar) {
    // Friends plus one for the user; this count is queried again for each of the eight pages.
    int participantCount = FriendsContentManager.getInstance(context).countFriends(String.valueOf(userId)) + 1;

    LeaderboardPageType.LeaderboardPageTypeBuilder pageBuilder = new LeaderboardPageType.LeaderboardPageTypeBuilder()
        .setGroupId(appName)
        .setCalendar(calendar)
        .setLeaderboardName(resultName)
        .setPeriod(getUnitLabel(resultName))
        .setHighlighted(false)
        .setClickIntent(new Intent(context, Navigator.class))
        .setScoreFormatter(createFormatter(resultName))
        .setLabel("Friends").setScope("groups.friends")
        .setInfoIntent(intent)
        .setClickIntent(intent)
        .setParticipantCount(participantCount);

    // The loading and error states reuse the no-friends texts and differ from the empty state only
    // by their icon.
    addEmptyStates(pageBuilder);

    return pageBuilder;
  }

  private void addEmptyStates(LeaderboardPageType.LeaderboardPageTypeBuilder pageBuilder) {
    pageBuilder.setFullscreenEmptyState(new FullscreenEmptyStateData(
        com.dradatro.android.me.lite.R.drawable.ic_leaderboard_transparent_white,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_headline,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_text,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_cta_invite_friends));

    pageBuilder.setFullscreenLoadingState(new FullscreenEmptyStateData(
        com.dradatro.android.me.lite.R.drawable.ic_friends_transparent_white,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_headline,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_text,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_cta_invite_friends));

    pageBuilder.setFullscreenErrorState(new FullscreenEmptyStateData(
        com.dradatro.android.me.lite.R.drawable.ic_friends_transparent_white,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_headline,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_text,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_cta_invite_friends));

    pageBuilder.setPrimaryBannerEmptyState(new BannerEmptyStateData(null,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_data_text,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_cta_invite_friends
    ));

    pageBuilder.setSecondaryBannerEmptyState(new BannerEmptyStateData(null,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_no_friends_data_text,
        com.dradatro.android.me.lite.R.string.dradatro_leaderboard_cta_invite_friends
    ));
  }

  /**
   * Each call returns a new calendar at the current time, so a page method can change it without
   * affecting other pages.
   */
  private Calendar germanCalendar() {
    return Calendar.getInstance(Locale.GERMAN);
  }

  private ScoreFormatter createFormatter(String resultName) {
    // Unknown result names get no formatter, and null is then passed to the builder.
    switch (resultName) {
      case "steps":
        return new StepsFormatter(context.getString(com.dradatro.android.me.lite.R.string.steps_without_number));
      case "active_time":
        return new ActiveMinutesFormatter(context.getString(com.dradatro.android.me.lite.R.string.active_minutes));
    }
    return null;
  }

  /**
   * Uses the same two names as the formatter; any other name gives an empty label.
   */
  private String getUnitLabel(String resultName) {
    switch (resultName) {
      case "steps":
        return context.getString(com.dradatro.android.me.lite.R.string.steps_without_number);
      case "active_time":
        return context.getString(com.dradatro.android.me.lite.R.string.active_minutes);
    }
    return "";
  }
}
