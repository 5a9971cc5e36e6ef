/*
 * Formats a leaderboard step count score as a number, and writes its label to a Parcel so CREATOR
 * can rebuild the formatter.
 */
package com.dradatro.android.me.util.formatter;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.leaderboard.presenter.formatter.ScoreFormatter;

import app.core.FormatUtils;

public class StepsFormatter implements ScoreFormatter {
    private final String label;

    public StepsFormatter(String label) {
        // The space is added only here; the Parcel constructor restores the already spaced label
        // as read.
        this.label = " " + label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
    }

    @Override
    public String format(Long score) {
        // A null score gives "-"; otherwise the Long is narrowed with intValue, keeping its low 32
        // bits, before formatting.
        return score == null ? "-" : FormatUtils.formatNumber(score.intValue());
    }

    public static final Parcelable.Creator<StepsFormatter> CREATOR = new Parcelable.Creator<StepsFormatter>() {
        @Override
        public StepsFormatter createFromParcel(Parcel parcel) {
            return new StepsFormatter(parcel);
        }

        @Override
        public StepsFormatter[] newArray(int i) {
            return new StepsFormatter[i];
        }
    };

    protected StepsFormatter(Parcel in) {
        label = in.readString();
    }
}
