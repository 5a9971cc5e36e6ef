/*
 * Describes the distance tile as a parcelable cluster entry whose createView builds the visible
 * widget: a DistanceCompactView wrapped in a CompactClusterParent keyed by this entry's id. Parcel
 * round-trips go through CREATOR and the protected Parcel constructor, which leave all reading and
 * writing to WidgetClusterView.
 */
package com.dradatro.android.me.modules.progress.distance;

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

public class DistanceClusterView extends WidgetClusterView {

    public static final Parcelable.Creator<DistanceClusterView> CREATOR = new Parcelable.Creator<DistanceClusterView>() {
        @Override
        public DistanceClusterView createFromParcel(Parcel in) {
            return new DistanceClusterView(in);
        }

        @Override
        public DistanceClusterView[] newArray(int size) {
            return new DistanceClusterView[size];
        }
    };

    public DistanceClusterView(String clusterViewTypeId, String title) {
        super(clusterViewTypeId, title);
    }

    protected DistanceClusterView(Parcel in) {
        super(in);
    }

    @Override
    public View createView(Context context, ClusterViewRegistry viewRegistry, LayoutInflater layoutInflater, ViewGroup viewGroup, WidgetCallback callback) {
        // The inflater, parent group and callback are not used, and each call builds a new compact
        // view.
        return new CompactClusterParent(context, getId(), new DistanceCompactView(context, viewRegistry, this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the superclass state is written, so a field added here would need writing here and
        // reading in the Parcel constructor in the same order.
        super.writeToParcel(dest, flags);
    }
}
