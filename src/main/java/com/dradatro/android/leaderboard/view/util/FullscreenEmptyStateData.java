/*
 * Parcelable holder for four resource ids of a full-screen state: image, title, message and
 * button. Its parcel form is four writeInt calls, mirrored by four readInt calls in the same
 * order.
 */
package com.dradatro.android.leaderboard.view.util;

import android.os.Parcel;
import android.os.Parcelable;

public class FullscreenEmptyStateData implements Parcelable {

    public int imageResId;
    public int titleResId;
    public int messageResId;
    public int buttonResId;

    public FullscreenEmptyStateData(int imageResId, int titleResId, int messageResId, int buttonResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.buttonResId = buttonResId;
    }

    /**
     * Order must match writeToParcel; because every field is an int, a mismatch raises no error
     * but silently swaps ids, for example title and message.
     */
    protected FullscreenEmptyStateData(Parcel in) {
        imageResId = in.readInt();
        titleResId = in.readInt();
        messageResId = in.readInt();
        buttonResId = in.readInt();
    }

    public static final Creator<FullscreenEmptyStateData> CREATOR = new Creator<FullscreenEmptyStateData>() {
        @Override
        public FullscreenEmptyStateData createFromParcel(Parcel source) {
            return new FullscreenEmptyStateData(source);
        }

        @Override
        public FullscreenEmptyStateData[] newArray(int size) {
            return new FullscreenEmptyStateData[size];
        }
    };

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResId);
        dest.writeInt(titleResId);
        dest.writeInt(messageResId);
        dest.writeInt(buttonResId);
    }
}
