// Stand-in for Google Play services' Fit DataSet: data points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        if (dataSource == null) {
            throw new NullPointerException("DataSource should be specified");
        }
        return new DataSet(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public DataPoint createDataPoint() {
        return DataPoint.create(dataSource);
    }

    /**
     * Only the data source is checked here; Play services also rejects a point with unset
     * timestamps or invalid field values.
     */
    public void add(DataPoint dataPoint) {
        if (dataPoint.getDataSource() != dataSource && !dataPoint.getDataSource().getStreamIdentifier().equals(dataSource.getStreamIdentifier())) {
            throw new IllegalArgumentException("Conflicting data sources found");
        }
        dataPoints.add(dataPoint);
    }

    public void addAll(Iterable<DataPoint> points) {
        for (DataPoint point : points) {
            add(point);
        }
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(dataPoints);
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }
}
