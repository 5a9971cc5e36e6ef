/*
 * Carries a batch of GPS points as two parallel float arrays, one of latitudes and one of
 * longitudes, plus session and start integers, and moves them between processes as a Parcelable.
 * create builds a bean from a list of Location objects. size, isEmpty and the index getters read
 * it back, with isValid guarding against missing or mismatched arrays.
 */
package com.dradatro.android.remoteControl.smartwatch.beans.wear;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GpsBean implements Parcelable {
    public int start;
    public int sessionId;
    public float[] lats;
    public float[] lngs;

    public GpsBean() {
    }

    /**
     * Both arrays must exist and have the same length, because index i of each array describes the
     * same point.
     */
    public boolean isValid() {
        return lats != null && lngs != null && lats.length == lngs.length;
    }

    public int size() {
        if (!isValid()) {
            return 0;
        }

        return lats.length;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * There is no bounds or validity check here, so callers must keep the index below size().
     */
    public float getLat(int index) {
        return lats[index];
    }
    public float getLng(int index) {
        return lngs[index];
    }

    public static GpsBean create(int sessionId, List<Location> locations) {
        GpsBean gpsBean = new GpsBean();

        int size = locations.size();
        gpsBean.sessionId = sessionId;
        // An empty list yields two zero-length arrays, which counts as valid and makes isEmpty
        // true; start is left at 0.
        gpsBean.lats = new float[size];
        gpsBean.lngs = new float[size];

        for (int i = 0; i < size; i++) {
            final Location location = locations.get(i);
            gpsBean.lats[i] = (float)location.getLatitude();
            gpsBean.lngs[i] = (float)location.getLongitude();
        }

        return gpsBean;
    }

    public static final Parcelable.Creator<GpsBean> CREATOR = new Parcelable.Creator<GpsBean>() {
        @Override
        public GpsBean createFromParcel(Parcel in) {
            return new GpsBean(in);
        }

        @Override
        public GpsBean[] newArray(int size) {
            return new GpsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.start);
        dest.writeInt(this.sessionId);
        dest.writeFloatArray(this.lats);
        dest.writeFloatArray(this.lngs);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    private GpsBean(Parcel in) {
        this.start = in.readInt();
        this.sessionId = in.readInt();
        lats = in.createFloatArray();
        lngs = in.createFloatArray();
    }
}
