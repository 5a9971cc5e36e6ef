/*
 * Describes the streak card as a parcelable widget. All of its state lives in WidgetClusterView,
 * which keeps the type and title. CREATOR and the Parcel constructor restore it from a Parcel. On
 * createView it builds a StreakCompactView and wraps it in a CompactClusterParent keyed by
 * getId().
 */
package com.dradatro.android.me.modules.progress.streak;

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

public class StreakClusterView extends WidgetClusterView {

    /**
     * Raw Creator whose Object-typed overrides delegate to typed helpers, so unparcelling yields
     * StreakClusterView instances and StreakClusterView arrays.
     */
    public static final Parcelable.Creator<StreakClusterView> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }

        public StreakClusterView readFromParcel(Parcel in) {
            return new StreakClusterView(in);
        }

        public StreakClusterView[] newArrayOf(int size) {
            return new StreakClusterView[size];
        }
    };

    public StreakClusterView(String type, String title) {
        super(type, title);
    }

    /**
     * Reads state only through the superclass, matching writeToParcel, which also only delegates
     * to super.
     */
    protected StreakClusterView(Parcel in) {
        super(in);
    }

    @Override
    public View createView(Context context, ClusterViewRegistry registry, LayoutInflater layoutInflater, ViewGroup viewGroup, WidgetCallback widgetCallback) {
        // Each call builds a new compact view and parent; layoutInflater, viewGroup and
        // widgetCallback are not used.
        return new CompactClusterParent(context, getId(), new StreakCompactView(context, registry, this));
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
