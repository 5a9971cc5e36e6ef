package com.dradatro.android.btle.generic;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceNotificationInfoHolder implements Parcelable {

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must keep that name
     * and stay public static.
     */
    public static final Parcelable.Creator<ServiceNotificationInfoHolder> CREATOR = new Creator<ServiceNotificationInfoHolder>() {
        @Override
        public ServiceNotificationInfoHolder createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ServiceNotificationInfoHolder[] newArray(int size) {
            return createHolderArray(size);
        }

        public ServiceNotificationInfoHolder readFromParcel(Parcel source) {
            return new ServiceNotificationInfoHolder(source);
        }

        public ServiceNotificationInfoHolder[] createHolderArray(int size) {
            return new ServiceNotificationInfoHolder[size];
        }
    };

    public ServiceNotificationInfoHolder() {
        notificationId = 1;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them: titleResId, textResId,
     * iconResId, notificationId, channelId. Changing the order on one side only gives every later field the
     * wrong value.
     */
    protected ServiceNotificationInfoHolder(Parcel in) {
        this.titleResId = in.readInt();
        this.textResId = in.readInt();
        this.iconResId = in.readInt();
        // This overwrites the initial 1 with whatever notificationId was written into the parcel.
        this.notificationId = in.readInt();
        this.channelId = in.readString();
    }

    public String channelId;
    public int titleResId;
    public int textResId;
    public int iconResId;
    public int notificationId = 1;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleResId);
        dest.writeInt(this.textResId);
        dest.writeInt(this.iconResId);
        dest.writeInt(this.notificationId);
        dest.writeString(this.channelId);
    }
}
