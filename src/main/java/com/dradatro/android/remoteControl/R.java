package com.dradatro.android.remoteControl;

/**
 * The remote-control strings, by name. Each value comes from the app's generated R, so it always
 * matches the resource table.
 */
public final class R {

    public static final class string {
        public static final int avg_cadence = com.dradatro.android.me.lite.R.string.avg_cadence;
        public static final int avg_pace = com.dradatro.android.me.lite.R.string.avg_pace;
        public static final int avg_speed = com.dradatro.android.me.lite.R.string.avg_speed;
        public static final int cadence = com.dradatro.android.me.lite.R.string.cadence;
        public static final int calories = com.dradatro.android.me.lite.R.string.calories;
        public static final int clock = com.dradatro.android.me.lite.R.string.clock;
        public static final int dehydration = com.dradatro.android.me.lite.R.string.dehydration;
        public static final int distance = com.dradatro.android.me.lite.R.string.distance;
        public static final int duration = com.dradatro.android.me.lite.R.string.duration;
        public static final int elevation = com.dradatro.android.me.lite.R.string.elevation;
        public static final int elevation_gain = com.dradatro.android.me.lite.R.string.elevation_gain;
        public static final int elevation_loss = com.dradatro.android.me.lite.R.string.elevation_loss;
        public static final int feeling = com.dradatro.android.me.lite.R.string.feeling;
        public static final int gradient = com.dradatro.android.me.lite.R.string.gradient;
        public static final int heart_rate = com.dradatro.android.me.lite.R.string.heart_rate;
        public static final int heartrate_avg = com.dradatro.android.me.lite.R.string.heartrate_avg;
        public static final int max_cadence = com.dradatro.android.me.lite.R.string.max_cadence;
        public static final int max_speed = com.dradatro.android.me.lite.R.string.max_speed;
        public static final int pace = com.dradatro.android.me.lite.R.string.pace;
        public static final int rate_of_climb = com.dradatro.android.me.lite.R.string.rate_of_climb;
        public static final int settings_say_summary = com.dradatro.android.me.lite.R.string.settings_say_summary;
        public static final int speed = com.dradatro.android.me.lite.R.string.speed;
        public static final int step_frequency = com.dradatro.android.me.lite.R.string.step_frequency;
        public static final int surface = com.dradatro.android.me.lite.R.string.surface;

        private string() {
        }
    }

    private R() {
    }
}
