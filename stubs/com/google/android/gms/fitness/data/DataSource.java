// Stand-in for Google Play services' Fit DataSource: where a stream of data comes from.
package com.google.android.gms.fitness.data;

import android.content.Context;

/**
 * No equals or hashCode here, so two sources with the same stream identifier are still unequal;
 * Fit's DataSource compares them by stream identifier.
 */
public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final String name;
    private final String streamName;
    private final String appPackageName;
    private final Device device;

    private DataSource(Builder builder) {
        this.dataType = builder.dataType;
        this.type = builder.type;
        this.name = builder.name;
        this.streamName = builder.streamName;
        this.appPackageName = builder.appPackageName;
        this.device = builder.device;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public Device getDevice() {
        return device;
    }

    /** Identifies the stream: type, data type, app, device and stream name. */
    public String getStreamIdentifier() {
        return (type == TYPE_RAW ? "raw" : "derived") + ":" + dataType.getName()
                + (appPackageName != null ? ":" + appPackageName : "")
                + (device != null ? ":" + device.getManufacturer() + ":" + device.getModel() + ":" + device.getUid() : "")
                + (streamName != null ? ":" + streamName : "");
    }

    @Override
    public String toString() {
        return "DataSource{" + getStreamIdentifier() + "}";
    }

    public static final class Builder {
        private DataType dataType;
        private int type = -1;
        private String name;
        private String streamName = "";
        private String appPackageName;
        private Device device;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            this.appPackageName = packageName;
            return this;
        }

        public Builder setAppPackageName(Context context) {
            return setAppPackageName(context.getPackageName());
        }

        public Builder setDevice(Device device) {
            this.device = device;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (type < 0) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}
