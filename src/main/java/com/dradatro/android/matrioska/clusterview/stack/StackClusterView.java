/*
 * Widget node that lays out its children in a scrolling stack. It picks a horizontal or a vertical
 * scroll view based on its StackConfig. The config travels with the node: writeToParcel appends it
 * after the base fields, and the parcel constructor reads it back at that same position. CREATOR
 * is how Android rebuilds the node, including when the node is a child inside a parent's parcelled
 * array.
 */
package com.dradatro.android.matrioska.clusterview.stack;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import java.util.List;

import app.core.ClusterScrollView;
import app.core.ClusterViewRegistry;
import app.core.StackClusterScrollView;
import app.core.WidgetCallback;

public class StackClusterView extends WidgetClusterView {

    private StackConfig config;

    public StackClusterView(String id, String type, List<ClusterView> children, StackConfig config) {
        super(id, type, children);
        this.config = config;
    }

    protected StackClusterView(Parcel in) {
        super(in);
        // This must come after super(in), because the config was written after the base fields.
        config = in.readParcelable(StackConfig.class.getClassLoader());
    }

    @Override
    public View createView(Context context, ClusterViewRegistry factory, LayoutInflater inflater, ViewGroup parent, WidgetCallback callback) {
        View view;
        // Any value other than HORIZONTAL, including a null orientation read back from a parcel,
        // takes the vertical branch. config itself must be non-null, or this line throws.
        if (config.getOrientation() == StackConfig.Orientation.HORIZONTAL) {
            view = new StackClusterScrollView(context, this, factory, inflater, callback);
        } else {
            view = new ClusterScrollView(context, this, factory, inflater, callback);
        }
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(config, flags);
    }

    public static final Parcelable.Creator<StackClusterView> CREATOR = new Parcelable.Creator<StackClusterView>() {
        @Override
        public StackClusterView createFromParcel(Parcel in) {
            return new StackClusterView(in);
        }

        @Override
        public StackClusterView[] newArray(int size) {
            return new StackClusterView[size];
        }
    };

}
