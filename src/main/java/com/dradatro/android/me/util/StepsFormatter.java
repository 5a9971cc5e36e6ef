/*
 * Formats a step count as a leaderboard score string, and travels as a Parcelable that carries
 * only its unit text.
 */
package com.dradatro.android.me.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.leaderboard.presenter.formatter.ScoreFormatter;

import o.IntegerFormatter;

public class StepsFormatter implements ScoreFormatter {
    public static final Parcelable.Creator<StepsFormatter> CREATOR = new Parcelable.Creator<StepsFormatter>() {
        @Override
        public final StepsFormatter createFromParcel(Parcel parcel) {
            return new StepsFormatter(parcel);
        }

        @Override
        public final StepsFormatter[] newArray(int i) {
            return new StepsFormatter[i];
        }
    };
    private final String unit;

    @Override
    public final String format(Long l) {
        // Null shows as a dash. Otherwise the count goes to IntegerFormatter with no unit
        // conversion, narrowed to int.
        return l == null ? "-" : IntegerFormatter.format(l.intValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.unit);
    }

    /**
     * The space is prefixed only here. The parcel constructor restores the already-spaced string,
     * so parcelling never adds a second space.
     */
    public StepsFormatter(String label) {
        this.unit = " " + label;
    }

    protected StepsFormatter(Parcel parcel) {
        this.unit = parcel.readString();
    }
}
