/*
 * Formats a millisecond duration as whole minutes for a leaderboard score, and travels as a
 * Parcelable that carries only its unit text.
 */
package com.dradatro.android.me.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.leaderboard.presenter.formatter.ScoreFormatter;

import java.util.concurrent.TimeUnit;

import o.IntegerFormatter;

public class ActiveMinutesFormatter implements ScoreFormatter {
    public static final Parcelable.Creator<ActiveMinutesFormatter> CREATOR = new Parcelable.Creator<ActiveMinutesFormatter>() {
        @Override
        public final ActiveMinutesFormatter createFromParcel(Parcel parcel) {
            return new ActiveMinutesFormatter(parcel);
        }

        @Override
        public final ActiveMinutesFormatter[] newArray(int i) {
            return new ActiveMinutesFormatter[i];
        }
    };
    private final String unit;

    @Override
    public final String format(Long l) {
        // Null shows as a dash. Otherwise toMinutes truncates, so 5,400,000 ms gives 90 and
        // 119,999 ms gives 1, before the int cast.
        return l == null ? "-" : IntegerFormatter.format((int) TimeUnit.MILLISECONDS.toMinutes(l.longValue()));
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
     * The leading space is added only here. The parcel constructor reads the spaced string back as
     * is, so a parcel round trip keeps exactly one space.
     */
    public ActiveMinutesFormatter(String label) {
        this.unit = " " + label;
    }

    protected ActiveMinutesFormatter(Parcel parcel) {
        this.unit = parcel.readString();
    }
}
