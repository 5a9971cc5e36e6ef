/*
 * Picks one of three fixed colors by comparing the value with the two public thresholds, highest
 * first.
 */
package app.core;

import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * The color that rates a night's sleep efficiency (percent): good from 85, fair from 70, poor
 * below.
 */
public final class EfficiencyLevels {

    public static final int GOOD = 85;
    public static final int FAIR = 70;

    @ColorInt
    private static final int COLOR_GOOD = Color.rgb(0x4c, 0xaf, 0x50);
    @ColorInt
    private static final int COLOR_FAIR = Color.rgb(0xff, 0xa0, 0x00);
    @ColorInt
    private static final int COLOR_POOR = Color.rgb(0xe5, 0x39, 0x35);

    private EfficiencyLevels() {
    }

    @ColorInt
    public static int colorFor(int efficiency) {
        // Thresholds are inclusive: 85 is good, 84 and 70 are fair, 69 is poor; values above 100
        // count as good and negative ones as poor.
        if (efficiency >= GOOD) {
            return COLOR_GOOD;
        }
        if (efficiency >= FAIR) {
            return COLOR_FAIR;
        }
        return COLOR_POOR;
    }
}
