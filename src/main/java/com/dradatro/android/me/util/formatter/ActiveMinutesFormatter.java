/*
 * Formats a leaderboard score given in milliseconds as a whole number of minutes, and can be
 * passed through a Parcel together with its label.
 */
package com.dradatro.android.me.util.formatter;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.leaderboard.presenter.formatter.ScoreFormatter;

import java.util.concurrent.TimeUnit;

import app.core.FormatUtils;

public class ActiveMinutesFormatter implements ScoreFormatter {

    private final String label;

    public ActiveMinutesFormatter(String label) {
        // The label is stored with a leading space; the Parcel constructor reads back that stored
        // form, so a round trip adds no second space.
        this.label = " " + label;
    }

    @Override
    public String format(Long score) {
        // TimeUnit truncates toward zero, so 150000 ms gives 2 minutes; a null score gives "-".
        return score == null ? "-" : FormatUtils.formatNumber((int)TimeUnit.MILLISECONDS.toMinutes(score));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
    }

    public static final Parcelable.Creator<ActiveMinutesFormatter> CREATOR = new Parcelable.Creator<ActiveMinutesFormatter>() {
        @Override
        public ActiveMinutesFormatter createFromParcel(Parcel parcel) {
            return new ActiveMinutesFormatter(parcel);
        }

        @Override
        public ActiveMinutesFormatter[] newArray(int i) {
            return new ActiveMinutesFormatter[i];
        }
    };

    protected ActiveMinutesFormatter(Parcel in) {
        label = in.readString();
    }
}
