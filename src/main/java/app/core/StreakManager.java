/*
 * Builds and holds the user's goal streaks as a process-wide singleton. loadStreaks reads
 * goal-reached session dates from the content provider, groups consecutive days into Streak
 * objects of two or more days, and swaps them in with the longest and today-ending indices
 * recomputed. The getters read that list under the instance lock, and getStreakStatus combines
 * them into a status for the current or last streak. reset clears everything, and before any load
 * the list is empty and both indices are -1.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dradatro.android.me.models.Streak;

import java.util.ArrayList;
import java.util.List;

public class StreakManager {
    private List<com.dradatro.android.me.models.Streak> streaks;
    /**
     * Positions in streaks, or -1 when there is none; they are valid only for the list they were
     * computed from, so they are reset whenever the list is replaced.
     */
    private int longestIndex;
    private int todayIndex;

    private static final CalendarDate launchDate = new CalendarDate(11, 6, 2015);

    public enum StreakState {
        NoStreak,
        CurrentStreak,
        RecordStreak,
        RecordStreakExtended
    }

    private static volatile StreakManager instance;

    private StreakManager() {
        this.streaks = new ArrayList();
        this.longestIndex = -1;
        this.todayIndex = -1;
    }

    public static StreakManager getInstance() {
        if (instance == null) {
            synchronized (StreakManager.class) {
                if (instance == null) {
                    instance = new StreakManager();
                }
            }
        }
        return instance;
    }

    public synchronized void reset() {
        longestIndex = -1;
        todayIndex = -1;
        streaks = new ArrayList<>();
    }

    public void loadStreaks(Context context) {
        List<CalendarDate> days = MeContentProvMgr.getInstance(context).getGoalReachedDailySessionDates(MeUtils.getUserId(), 0, StreakManager.launchDate);
        if (days.size() == 0) {
            reset();
            return;
        }
        List<Streak> streaks = new ArrayList<>();
        CalendarDate startDate = null;
        CalendarDate endDate = null;
        CalendarDate nextDate = null;
        int length = 1;
        for (int i = 0; i < days.size(); i++) {
            if (startDate == null) {
                startDate = days.get(i).copy();
                nextDate = days.get(i).copy();
            } else {
                // nextDate advances one day per date, so a run continues only while each date is
                // exactly the day after the previous one; 1, 2, 3 and 5 June give one streak from
                // 1 to 3 June, and 5 June alone is dropped.
                nextDate.tomorrow();
                if (nextDate.equals(days.get(i))) {
                    endDate = days.get(i).copy();
                    length++;
                } else {
                    if (length >= 2) {
                        streaks.add(new Streak(startDate, endDate));
                    }
                    startDate = days.get(i).copy();
                    nextDate = days.get(i).copy();
                    length = 1;
                }
                // The last run is closed here because no later date breaks it; a single date never
                // enters this branch, so it leaves an empty list.
                if (i == days.size() - 1 && length >= 2) {
                    streaks.add(new Streak(startDate, endDate));
                }
            }
        }
        // The list is built outside the lock and swapped in together with fresh indices, so
        // readers never see a list paired with stale indices.
        synchronized (this) {
            longestIndex = -1;
            todayIndex = -1;
            this.streaks = streaks;
            updateIndices();
        }
    }

    public synchronized int getStreakCount() {
        return streaks.size();
    }

    @Nullable
    public synchronized Streak getLastStreak() {
        if (streaks.size() > 0) {
            return streaks.get(streaks.size() - 1);
        }
        return null;
    }

    public synchronized boolean isLastStreakToday() {
        if (getLastStreak() == null) {
            return false;
        }
        CalendarDate yesterday = CalendarDate.today().yesterday();
        // True when the last streak's end date is yesterday; getStreakStatus uses this to report a
        // streak that has not yet reached today.
        return getLastStreak().endDate.equals(yesterday);
    }

    @Nullable
    public synchronized Streak getLongestStreak() {
        if (longestIndex >= 0) {
            return streaks.get(longestIndex);
        }
        return null;
    }

    @Nullable
    public synchronized Streak getTodayStreak() {
        if (todayIndex >= 0) {
            return streaks.get(todayIndex);
        }
        return null;
    }

    public synchronized boolean hasLongestStreak() {
        return longestIndex >= 0;
    }

    public synchronized boolean isLongestStreak(Streak streak) {
        if (hasLongestStreak()) {
            return streaks.get(longestIndex).equals(streak);
        }
        return false;
    }

    @Nullable
    public synchronized List<Streak> getStreaksEndingOn(CalendarDate end) {
        if (end == null) {
            return null;
        }
        List<Streak> list = new ArrayList<>(3);
        for (com.dradatro.android.me.models.Streak streak : streaks) {
            // Keeps each streak for which end is not after the streak's end date.
            if (!end.isAfter(streak.endDate)) {
                list.add(streak);
            }
        }
        return list;
    }

    @Nullable
    public synchronized Streak getPreviousBestStreak() {
        Streak longest = getLongestStreak();
        if (longest == null) {
            return null;
        }
        int index = -1;
        int length = 0;
        for (int i = 0; i < streaks.size(); i++) {
            Streak streak = streaks.get(i);
            // Picks the longest streak strictly shorter than the record, so streaks tied with the
            // record are skipped; with lengths 5, 5 and 3 it returns the 3-day streak.
            if (streak.getLength() < longest.getLength() && streak.getLength() > length) {
                index = i;
                length = streak.getLength();
            }
        }
        if (index == -1) {
            return null;
        }
        return streaks.get(index);
    }

    public app.core.StreakState getStreakStatus() {
        StreakState status = StreakState.NoStreak;
        Streak streak = null;
        if (getStreakCount() > 0) {
            // Today's streak is preferred, and otherwise the last one counts if it ended
            // yesterday; a streak found this way is RecordStreakExtended when it equals the
            // longest and CurrentStreak otherwise, and RecordStreak is never assigned here.
            streak = getTodayStreak();
            if (streak == null) {
                if (isLastStreakToday()) {
                    streak = getLastStreak();
                }
            }
            if (streak != null) {
                if (isLongestStreak(streak)) {
                    status = StreakState.RecordStreakExtended;
                } else {
                    status = StreakState.CurrentStreak;
                }
            }
        }
        return new app.core.StreakState(status, streak, getLongestStreak());
    }

    private void updateIndices() {
        CalendarDate today = CalendarDate.today();
        int length = 0;
        for (int i = 0; i < streaks.size(); i++) {
            Streak streak = streaks.get(i);
            // The strict comparison keeps the earliest of equally long streaks as the longest;
            // todayIndex ends on the last streak whose end is today.
            if (streak.getLength() > length) {
                longestIndex = i;
                length = streak.getLength();
            }
            if (streak.endDate.equals(today)) {
                todayIndex = i;
            }
        }
    }
}
