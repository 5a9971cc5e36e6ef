/*
 * Immutable holder for a stack's orientation. It is parcelled as the enum ordinal, with -1 meaning
 * a null orientation.
 */
package com.dradatro.android.matrioska.clusterview.stack;

import android.os.Parcel;
import android.os.Parcelable;

public class StackConfig implements Parcelable {

    /**
     * The order of the constants matters, because their ordinals are what gets parcelled.
     */
    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    private final Orientation orientation;

    public StackConfig(Orientation orientation) {
        this.orientation = orientation;
    }

    private StackConfig(Parcel in) {
        // Example: HORIZONTAL is written as 1 and read back as values()[1], and -1 yields null.
        // Reordering the constants changes how stored values are decoded.
        int orientationIndex = in.readInt();
        orientation = orientationIndex == -1 ? null: Orientation.values()[orientationIndex];
    }

    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orientation == null ? -1: orientation.ordinal());
    }

    public static final Creator<StackConfig> CREATOR = new Creator<StackConfig>() {
        @Override
        public StackConfig createFromParcel(Parcel in) {
            return new StackConfig(in);
        }

        @Override
        public StackConfig[] newArray(int size) {
            return new StackConfig[size];
        }
    };

}
