/*
 * Parcelable set of friends-screen options, carried in extras under EXTRA_CONFIG. Its fields are
 * public and default to null, false and 0 when built with the empty constructor.
 */
package com.dradatro.android.friends;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendsConfiguration implements Parcelable {

    public static final String EXTRA_CONFIG = "friendsConfig";
    public String userIdToHighlight;
    public String source;
    public boolean syncFriendsWhenShown;
    public int syncPageSize;

    public FriendsConfiguration() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift every later value.
     */
    protected FriendsConfiguration(Parcel in) {
        userIdToHighlight = in.readString();
        source = in.readString();
        // The boolean travels as one byte, written as 1 or 0; any nonzero byte read counts as
        // true.
        syncFriendsWhenShown = in.readByte() != 0;
        syncPageSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIdToHighlight);
        dest.writeString(source);
        dest.writeByte((byte) (syncFriendsWhenShown ? 1 : 0));
        dest.writeInt(syncPageSize);
    }

    public static final Parcelable.Creator<FriendsConfiguration> CREATOR = new Parcelable.Creator<FriendsConfiguration>() {
        @Override
        public FriendsConfiguration createFromParcel(Parcel source) {
            return new FriendsConfiguration(source);
        }

        @Override
        public FriendsConfiguration[] newArray(int size) {
            return new FriendsConfiguration[size];
        }
    };
}
