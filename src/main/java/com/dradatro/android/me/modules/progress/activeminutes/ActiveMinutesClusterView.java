/*
 * Describes the active-minutes widget so a cluster layout can build it and pass it through a
 * Parcel. createView builds an ActiveMinutesCompactView and wraps it in a CompactClusterParent
 * keyed by getId(). The CREATOR and the Parcel constructor restore an instance from what
 * writeToParcel wrote.
 */
package com.dradatro.android.me.modules.progress.activeminutes;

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

public class ActiveMinutesClusterView extends WidgetClusterView {

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads back only what the
     * superclass wrote.
     */
    public static final Parcelable.Creator<ActiveMinutesClusterView> CREATOR = new Parcelable.Creator<ActiveMinutesClusterView>() {
        @Override
        public ActiveMinutesClusterView createFromParcel(Parcel parcel) {
            return new ActiveMinutesClusterView(parcel);
        }

        @Override
        public ActiveMinutesClusterView[] newArray(int size) {
            return new ActiveMinutesClusterView[size];
        }
    };

    public ActiveMinutesClusterView(String displayName, String clusterViewRawId) {
        super(displayName, clusterViewRawId);
    }

    protected ActiveMinutesClusterView(Parcel parcel) {
        super(parcel);
    }

    /**
     * The inflater, parent and widgetCallback arguments are not used, and every call makes a new
     * compact view.
     */
    @Override
    public View createView(Context context, ClusterViewRegistry clusterViewRegistry, LayoutInflater inflater, ViewGroup parent, WidgetCallback widgetCallback) {
        ActiveMinutesCompactView view = new ActiveMinutesCompactView(context, clusterViewRegistry, this);
        return new CompactClusterParent(context, getId(), view);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing of its own, so any field added to this class must also be read, in the same
     * order, in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

}
