// Stand-in for Google Play services' GCM PeriodicTask: a task that runs every period seconds.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    private final long period;
    private final long flex;

    PeriodicTask(Builder builder) {
        super(builder);
        this.period = builder.period;
        this.flex = builder.flex;
    }

    public long getPeriod() {
        return period;
    }

    public long getFlex() {
        return flex;
    }

    public static class Builder extends Task.Builder<Builder> {
        private long period = -1;
        private long flex = -1;

        public Builder setPeriod(long periodInSeconds) {
            this.period = periodInSeconds;
            return this;
        }

        public Builder setFlex(long flexInSeconds) {
            this.flex = flexInSeconds;
            return this;
        }

        @Override
        public PeriodicTask build() {
            checkConditions();
            if (period <= 0) {
                throw new IllegalArgumentException("Must call setPeriod(long) to establish an execution interval for this periodic task.");
            }
            if (flex < 0) {
                flex = period / 10;
            }
            return new PeriodicTask(this);
        }
    }
}
