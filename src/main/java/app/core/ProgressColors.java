/*
 * Maps daily step progress to one of three colors: red below half the goal, yellow from half to
 * just under the goal, and green at or above it. getInstance caches the first instance it creates,
 * so the colors come from the context passed on that first call.
 */
package app.core;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.lite.R;

public class ProgressColors {

    private static ProgressColors instance;
    public static final float[] thresholds = new float[]{.5f, 1f};
    /**
     * There is one color per band, so this holds one more entry than thresholds, matching the 0 to
     * thresholds.length range that indexForProgress returns.
     */
    private final int[] colors = new int[thresholds.length + 1];

    public ProgressColors(Context context) {
        colors[0] = ContextCompat.getColor(context, R.color.goal_progress_red);
        colors[1] = ContextCompat.getColor(context, R.color.goal_progress_yellow);
        colors[2] = ContextCompat.getColor(context, R.color.goal_progress_green);
    }

    public static ProgressColors getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressColors(context);
        }
        return instance;
    }

    public int getColor(SessionColumns.DailySession session) {
        return getColor(getProgress(session));
    }

    public @ColorInt int getColor(float progressValue) {
        final int i = indexForProgress(progressValue);
        return colors[i];
    }

    public int getIndex(SessionColumns.DailySession session) {
        return indexForProgress(getProgress(session));
    }

    public float getProgress(SessionColumns.DailySession session) {
        if (session == null) {
            return 0;
        }
        // A goal of 0 or less gives progress 0 instead of dividing. With a goal, 4000 steps of
        // 10000 gives 0.4, which is red.
        return session.stepsGoalThreshold > 0 ? ((float) session.steps) / session.stepsGoalThreshold : 0;
    }

    private int indexForProgress(float progressValue) {
        for (int i = 0, n = thresholds.length; i < n; i++) {
            // The first threshold strictly above the progress wins, so exactly 0.5 gives index 1
            // (yellow) and 1.0 or more gives index 2 (green).
            if ((progressValue < thresholds[i])) {
                return i;
            }
        }
        return thresholds.length;
    }
}
