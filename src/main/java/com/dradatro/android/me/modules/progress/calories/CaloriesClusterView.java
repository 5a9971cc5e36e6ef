/*
 * Describes the calories widget so a cluster layout can build it and pass it through a Parcel.
 * createView builds a CaloriesCompactView and wraps it in a CompactClusterParent keyed by getId().
 * The CREATOR and the Parcel constructor restore an instance from what writeToParcel wrote.
 */
package com.dradatro.android.me.modules.progress.calories;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.ClusterViewRegistry;
import app.core.CompactClusterParent;
import app.core.WidgetCallback;

public class CaloriesClusterView extends WidgetClusterView {

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads back only the
     * superclass state.
     */
    public static final Parcelable.Creator<CaloriesClusterView> CREATOR = new Parcelable.Creator<CaloriesClusterView>() {
        @Override
        public CaloriesClusterView createFromParcel(Parcel parcel) {
            return new CaloriesClusterView(parcel);
        }

        @Override
        public CaloriesClusterView[] newArray(int size) {
            return new CaloriesClusterView[size];
        }
    };

    public CaloriesClusterView(String displayName, String clusterViewRawId) {
        super(displayName, clusterViewRawId);
    }

    protected CaloriesClusterView(Parcel parcel) {
        super(parcel);
    }

    /**
     * The inflater, parent and widgetCallback arguments are not used, and every call makes a new
     * compact view.
     */
    @Override
    public View createView(Context context, ClusterViewRegistry clusterViewRegistry, LayoutInflater inflater, ViewGroup parent, WidgetCallback widgetCallback) {
        CaloriesCompactView view = new CaloriesCompactView(context, clusterViewRegistry, this);
        return new CompactClusterParent(context, getId(), view);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds nothing to the superclass output, so a new field must be written here and read in the
     * Parcel constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

}
