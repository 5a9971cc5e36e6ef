package com.dradatro.android.network.sample.data.moodsample;

import com.google.gson.annotations.SerializedName;

/**
 * How the user felt, from best to worst.
 */
public enum FeelingType {
    @SerializedName("awesome") AWESOME("awesome", 5),
    @SerializedName("good") GOOD("good", 4),
    @SerializedName("so_so") SO_SO("so_so", 3),
    @SerializedName("sluggish") SLUGGISH("sluggish", 2),
    @SerializedName("injured") INJURED("injured", 1);

    private final String feeling;
    private final int value;

    FeelingType(String feeling, int value) {
        this.feeling = feeling;
        this.value = value;
    }

    public String getFeeling() {
        return feeling;
    }

    public int getValue() {
        return value;
    }

    /**
     * The feeling for its string, or null for an unknown one.
     */
    public static FeelingType parse(String feeling) {
        for (FeelingType type : values()) {
            if (type.feeling.equals(feeling)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The feeling for a mood value on the 1 (worst) to 5 (best) scale, rounded and kept within it.
     */
    public static FeelingType from(double value) {
        long rounded = Math.max(1, Math.min(5, Math.round(value)));
        for (FeelingType type : values()) {
            if (type.value == rounded) {
                return type;
            }
        }
        return null;
    }
}
