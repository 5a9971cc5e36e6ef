package com.dradatro.android.remoteControl;

public final class R {

    public static final class string {
        public static final int avg_cadence;
        public static final int avg_pace;
        public static final int avg_speed;
        public static final int cadence;
        public static final int calories;
        public static final int clock;
        public static final int dehydration;
        public static final int distance;
        public static final int duration;
        public static final int elevation;
        public static final int elevation_gain;
        public static final int elevation_loss;
        public static final int feeling = 2131886589;
        public static final int gradient;
        public static final int heart_rate;
        public static final int heartrate_avg;
        public static final int max_cadence;
        public static final int max_speed;
        public static final int pace;
        public static final int rate_of_climb;
        public static final int settings_say_summary = 2131887859;
        public static final int speed;
        public static final int step_frequency;
        public static final int surface = 2131888107;

        private string() {
        }

        static {
            avg_cadence = 2131886209;
            avg_pace = 2131886210;
            avg_speed = 2131886212;
            cadence = 2131886223;
            calories = 2131886225;
            clock = 2131886262;
            dehydration = 2131886413;
            distance = 2131886499;
            duration = 2131886529;
            elevation = 2131886533;
            elevation_gain = 2131886534;
            elevation_loss = 2131886535;
            gradient = 2131886785;
            heart_rate = 2131886787;
            heartrate_avg = 2131886790;
            max_cadence = 2131886909;
            max_speed = 2131886910;
            pace = 2131887427;
            rate_of_climb = 2131887718;
            speed = 2131887969;
            step_frequency = 2131888060;
        }
    }

    private R() {
    }
}
