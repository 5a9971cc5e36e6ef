package app.core;

import android.content.Context;

/**
 * Colours of the sessions drawn on the day and sleep charts: each sport type keeps one colour of
 * a fixed palette, so the same kind of session always looks the same.
 */
public final class SleepColorHelper {

    /** Awake red, light sleep amber, deep sleep green, then further session colours. */
    private static final int[] PALETTE = {
            0xFFFF4F4F, 0xFFFFB400, 0xFF7DDC58, 0xFF3DA9F5, 0xFF9B59B6, 0xFF1ABC9C, 0xFFE67E22, 0xFF95A5A6
    };

    private SleepColorHelper() {
    }

    public static int getColor(Context context, int sportType) {
        return PALETTE[Math.abs(sportType) % PALETTE.length];
    }
}
