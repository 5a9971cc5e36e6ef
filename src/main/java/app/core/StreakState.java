/*
 * Immutable pairing of a streak type with the current and record streaks. Inside this class the
 * simple name StreakState means this class itself, so the type field names StreakManager's nested
 * StreakState.
 */
package app.core;

import com.dradatro.android.me.models.Streak;

public class StreakState {
    private Streak currentStreak;
    private Streak recordStreak;
    private StreakManager.StreakState type;

    public StreakState(StreakManager.StreakState streakType, Streak currentStreak, Streak recordStreak) {
        this.type = streakType;
        this.currentStreak = currentStreak;
        this.recordStreak = recordStreak;
    }

    public StreakManager.StreakState getType() {
        return this.type;
    }

    public Streak getCurrentStreak() {
        return this.currentStreak;
    }

    public Streak getRecordStreak() {
        return this.recordStreak;
    }
}
