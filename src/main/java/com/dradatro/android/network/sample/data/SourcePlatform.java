package com.dradatro.android.network.sample.data;

import com.google.gson.annotations.SerializedName;

/**
 * Where a sample was recorded: by this app and its wearable, or imported from another platform.
 */
public enum SourcePlatform {
    @SerializedName("dradatro") DRADATRO("dradatro"),
    @SerializedName("google_fit") GOOGLE_FIT("google_fit"),
    @SerializedName("unknown") UNKNOWN("unknown");

    private final String sourcePlatformString;

    SourcePlatform(String sourcePlatformString) {
        this.sourcePlatformString = sourcePlatformString;
    }

    public String getSourcePlatformString() {
        return sourcePlatformString;
    }

    /**
     * The platform for its string; null or an unknown string gives UNKNOWN.
     */
    public static SourcePlatform parse(String sourcePlatformString) {
        for (SourcePlatform value : values()) {
            if (value.sourcePlatformString.equals(sourcePlatformString)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
