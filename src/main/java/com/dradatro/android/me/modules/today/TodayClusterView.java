/*
 * Parcelable cluster view whose content is a TodayFragment: it carries only the id and title that
 * its superclass stores, and each getFragment call builds a new fragment.
 */
package com.dradatro.android.me.modules.today;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

public class TodayClusterView extends FragmentClusterView {

    /**
     * Rebuilds instances through the Parcel constructor, which reads back exactly what
     * writeToParcel leaves the superclass to write.
     */
    public static final Parcelable.Creator<TodayClusterView> CREATOR = new Parcelable.Creator<TodayClusterView>() {

        @Override
        public TodayClusterView createFromParcel(final Parcel source) {

            return new TodayClusterView(source);
        }

        @Override
        public TodayClusterView[] newArray(final int size) {

            return new TodayClusterView[size];
        }
    };

    public TodayClusterView(final String id, final String title) {

        super(id, title);
    }

    protected TodayClusterView(Parcel source) {

        super(source);
    }

    @Override
    public Fragment getFragment() {

        return TodayFragment.newInstance();
    }

    @Override
    public int describeContents() {

        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        super.writeToParcel(dest, flags);
    }
}
