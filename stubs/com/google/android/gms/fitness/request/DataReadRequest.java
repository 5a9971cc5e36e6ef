// Stand-in for Google Play services' Fit DataReadRequest: what a history read asks for.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private final List<DataSource> aggregatedSources;
    private final List<DataType> aggregatedTypes;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;
    private final boolean serverQueriesEnabled;

    private DataReadRequest(Builder builder) {
        this.aggregatedSources = Collections.unmodifiableList(new ArrayList<>(builder.aggregatedSources));
        this.aggregatedTypes = Collections.unmodifiableList(new ArrayList<>(builder.aggregatedTypes));
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
        this.bucketMillis = builder.bucketMillis;
        this.serverQueriesEnabled = builder.serverQueriesEnabled;
    }

    public List<DataSource> getAggregatedDataSources() {
        return aggregatedSources;
    }

    public List<DataType> getAggregatedDataTypes() {
        return aggregatedTypes;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public boolean isServerQueriesEnabled() {
        return serverQueriesEnabled;
    }

    public static final class Builder {
        private final List<DataSource> aggregatedSources = new ArrayList<>();
        private final List<DataType> aggregatedTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private long bucketMillis;
        private boolean serverQueriesEnabled;

        public Builder aggregate(DataSource dataSource, DataType outputDataType) {
            aggregatedSources.add(dataSource);
            aggregatedTypes.add(outputDataType);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            this.bucketMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            this.startMillis = timeUnit.toMillis(start);
            this.endMillis = timeUnit.toMillis(end);
            return this;
        }

        /**
         * The flag is only stored and no read in this stub consults it, whereas Fit then asks its
         * servers for data not on the device.
         */
        public Builder enableServerQueries() {
            this.serverQueriesEnabled = true;
            return this;
        }

        public DataReadRequest build() {
            // Only the time range is checked here; Fit's builder also rejects a request with no
            // data type or source, and aggregation without bucketing.
            if (startMillis <= 0 || endMillis < startMillis) {
                throw new IllegalStateException("Invalid start/end time");
            }
            return new DataReadRequest(this);
        }
    }
}
