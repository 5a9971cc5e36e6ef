/*
 * Describes the monthly statistics card as a parcelable widget. All of its state lives in
 * WidgetClusterView, which keeps the type and title. CREATOR and the Parcel constructor restore it
 * from a Parcel. On createView it builds a StatisticsCompactView and wraps it in a
 * CompactClusterParent keyed by getId().
 */
package com.dradatro.android.me.modules.progress.statistics;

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

public class StatisticsClusterView extends WidgetClusterView {

    /**
     * Raw Creator whose Object-typed overrides delegate to typed helpers, so unparcelling yields
     * StatisticsClusterView instances and StatisticsClusterView arrays.
     */
    public static final Parcelable.Creator<StatisticsClusterView> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }

        public StatisticsClusterView readFromParcel(Parcel in) {
            return new StatisticsClusterView(in);
        }

        public StatisticsClusterView[] newArrayOf(int size) {
            return new StatisticsClusterView[size];
        }
    };

    public StatisticsClusterView(String type, String title) {
        super(type, title);
    }

    /**
     * Reads state only through the superclass; it stays in step with writeToParcel because both
     * directions are handled by super.
     */
    protected StatisticsClusterView(Parcel in) {
        super(in);
    }

    @Override
    public View createView(Context context, ClusterViewRegistry registry, LayoutInflater layoutInflater, ViewGroup viewGroup, WidgetCallback widgetCallback) {
        // Each call builds a new compact view and parent; layoutInflater, viewGroup and
        // widgetCallback are not used.
        return new CompactClusterParent(context, getId(), new StatisticsCompactView(context, registry, this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
