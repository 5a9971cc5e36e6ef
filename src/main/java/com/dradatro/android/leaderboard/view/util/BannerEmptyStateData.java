/*
 * Parcelable holder for a banner's text and two resource ids. The fields are public and mutable,
 * and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dradatro.android.leaderboard.view.util;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerEmptyStateData implements Parcelable {

    public String text;
    public int imageResId;
    public int titleResId;

    public BannerEmptyStateData(String text, int imageResId, int titleResId) {
        this.text = text;
        this.imageResId = imageResId;
        this.titleResId = titleResId;
    }

    /**
     * Reads text, imageResId and titleResId in the order writeToParcel writes them; changing the
     * order on only one side mixes up the values.
     */
    protected BannerEmptyStateData(Parcel in) {
        text = in.readString();
        imageResId = in.readInt();
        titleResId = in.readInt();
    }

    public static final Creator<BannerEmptyStateData> CREATOR = new Creator<BannerEmptyStateData>() {
        @Override
        public BannerEmptyStateData createFromParcel(Parcel source) {
            return new BannerEmptyStateData(source);
        }

        @Override
        public BannerEmptyStateData[] newArray(int size) {
            return new BannerEmptyStateData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(imageResId);
        dest.writeInt(titleResId);
    }
}
