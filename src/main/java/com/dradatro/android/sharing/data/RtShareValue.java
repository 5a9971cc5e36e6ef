/*
 * An immutable, parcelable record of one shared value: a title, a value string, a unit and an int
 * icon. Both constructors pass the three strings through Preconditions.checkNotNull. The Parcel
 * constructor reads fields in the order writeToParcel writes them (title, value, unit, icon), so
 * the two must change together. The nested creator builds instances and arrays for Android's
 * Parcelable machinery, and equals, hashCode and toString all cover the same four fields.
 */
package com.dradatro.android.sharing.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.Preconditions;

/**
 * Represents a single value in a share.
 */
public final class RtShareValue implements Parcelable {
    private final String title;
    private final String value;
    private final String unit;
    private final int icon;

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * field's name must not change.
     */
    public static final RtShareValueCreator CREATOR = new RtShareValueCreator();

    public RtShareValue(String title, String value, String unit, int icon) {
        Preconditions.checkNotNull(title, "title");
        Preconditions.checkNotNull(value, "value");
        Preconditions.checkNotNull(unit, "unit");
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.icon = icon;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final int getIcon() {
        return this.icon;
    }

    public RtShareValue(Parcel parcel) {
        // Read order must match writeToParcel: three strings, then the int.
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Preconditions.checkNotNull(parcel, "parcel");
        parcel.writeString(this.title);
        parcel.writeString(this.value);
        parcel.writeString(this.unit);
        parcel.writeInt(this.icon);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; only strings and an int are written.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference short-circuits to true; otherwise the other object must be an
        // RtShareValue whose four fields all match, with the strings compared through
        // Preconditions.areEqual.
        if (this != obj) {
            if (!(obj instanceof RtShareValue)) {
                return false;
            }
            RtShareValue rtShareValue = (RtShareValue) obj;
            if (!Preconditions.areEqual(this.title, rtShareValue.title) || !Preconditions.areEqual(this.value, rtShareValue.value) || !Preconditions.areEqual(this.unit, rtShareValue.unit) || this.icon != rtShareValue.icon) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes ((h(title)*31 + h(value))*31 + h(unit))*31 + icon, with a null string counting
        // as 0. The while loop always returns on its first pass. For example, all-null strings
        // with icon 5 give 5.
        String str = this.title;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.value;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.unit;
        hashCode = str2 != null ? str2.hashCode() : 0;
        while (true) {
            i += hashCode2;
            hashCode2 = (i + hashCode) * 31;
            i = this.icon;
            hashCode = hashCode2;
            hashCode2 = i;
            return hashCode + hashCode2;
        }
    }

    public String toString() {
        return "RtShareValue(title=" + this.title + ", value=" + this.value + ", unit=" + this.unit + ", icon=" + this.icon + ")";
    }

    public static final class RtShareValueCreator implements Creator<RtShareValue> {
        /**
         * Private, so the CREATOR field holds the only instance.
         */
        private RtShareValueCreator() {
        }

        @Override
        public RtShareValue createFromParcel(Parcel parcel) {
            return create(parcel);
        }

        @Override
        public RtShareValue[] newArray(int size) {
            return createArray(size);
        }

        public RtShareValue create(Parcel parcel) {
            Preconditions.checkNotNull(parcel, "parcel");
            return new RtShareValue(parcel);
        }

        public RtShareValue[] createArray(int size) {
            // The array's entries all start as null; the framework fills them.
            return new RtShareValue[size];
        }
    }
}
