/*
 * Carries a share's title, its list of RtShareValue entries and its photo Uris across a Parcel.
 * writeToParcel writes the title, then each list as a count followed by its elements via
 * writeParcelable. The creator reads everything back in that same order, loading elements with
 * this class's class loader. The constructor stores the caller's lists by reference rather than
 * copying them.
 */
package com.dradatro.android.sharing.data;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.core.Preconditions;

@SuppressLint({"ParcelCreator"})
public class SharingParameters implements Parcelable {
    private final String title;
    private final List<RtShareValue> values;
    private final List<Uri> photoUris;

    public static final Creator<SharingParameters> CREATOR = new SharingParametersCreator();

    public SharingParameters(String title, List<RtShareValue> values, List<? extends Uri> photoUris) {
        Preconditions.checkNotNull(title, "title");
        Preconditions.checkNotNull(values, "values");
        Preconditions.checkNotNull(photoUris, "photoUris");
        this.title = title;
        this.values = values;
        // The wildcard list is stored as the same object, so later changes by the caller show
        // through getPhotoUris.
        this.photoUris = (List) photoUris;
    }

    public final String getTitle() {
        return this.title;
    }

    public final List<RtShareValue> getValues() {
        return this.values;
    }

    public final List<Uri> getPhotoUris() {
        return this.photoUris;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Preconditions.checkNotNull(parcel, "parcel");
        parcel.writeString(this.title);
        List list = this.values;
        // The count goes before the elements so the reader knows how many readParcelable calls to
        // make; two values write 2, then two parcelables.
        parcel.writeInt(list.size());
        for (RtShareValue value : (List<RtShareValue>) list) {
            parcel.writeParcelable(value, flags);
        }
        list = this.photoUris;
        parcel.writeInt(list.size());
        for (Uri uri : (List<Uri>) list) {
            parcel.writeParcelable(uri, flags);
        }
    }

    public static final class SharingParametersCreator implements Creator {
        @Override
        public final SharingParameters createFromParcel(Parcel parcel) {
            Preconditions.checkNotNull(parcel, "in");
            String title = parcel.readString();
            int size = parcel.readInt();
            List values = new ArrayList(size);
            // Counts down to zero, so a stored count of 0 adds nothing and leaves an empty list.
            while (size != 0) {
                // This class's loader lets the framework resolve RtShareValue's creator when
                // unmarshalling each element.
                values.add((RtShareValue) parcel.readParcelable(SharingParameters.class.getClassLoader()));
                size--;
            }
            size = parcel.readInt();
            // Same count-then-elements layout as the values list, read with the same class loader.
            List photoUris = new ArrayList(size);
            while (size != 0) {
                photoUris.add((Uri) parcel.readParcelable(SharingParameters.class.getClassLoader()));
                size--;
            }
            return new SharingParameters(title, values, photoUris);
        }

        @Override
        public final SharingParameters[] newArray(int size) {
            return new SharingParameters[size];
        }
    }
}
