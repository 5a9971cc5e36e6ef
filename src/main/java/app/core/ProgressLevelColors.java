/*
 * Maps a progress ratio to one of four colors, which are resolved from resources once, at
 * construction.
 */
package app.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ProgressLevelColors {
    private final int[] colors;

    private static final int COLOR_LOW = AppResources.Colors.progressLow;
    private static final int COLOR_MID = AppResources.Colors.progressMedium;
    private static final int COLOR_HIGH = AppResources.Colors.progressHigh;
    private static final int COLOR_FULL = AppResources.Colors.progressFull;

    public ProgressLevelColors(Context context) {
        context.getResources();
        colors = new int[4];

        colors[0] = ContextCompat.getColor(context, COLOR_LOW);
        colors[1] = ContextCompat.getColor(context, COLOR_MID);
        colors[2] = ContextCompat.getColor(context, COLOR_HIGH);
        colors[3] = ContextCompat.getColor(context, COLOR_FULL);
    }

    public int getColorFor(float ratio) {
        // The bands are: below a third, low; below two thirds, medium; below 1, high; otherwise,
        // full. So 0.5 gives medium, 1.2 gives full and negative ratios give low. NaN fails every
        // comparison and lands on full.
        if (ratio < 0.3333333F) {
            return colors[0];
        } else if (ratio < 0.6666666F) {
            return colors[1];
        } else if (ratio < 1f) {
            return colors[2];
        } else {
            return colors[3];
        }
    }
}
