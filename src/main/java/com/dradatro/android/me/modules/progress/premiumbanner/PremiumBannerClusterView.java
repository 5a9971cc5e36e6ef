/*
 * Describes the premium banner as a widget cluster entry that can be written to a parcel, and
 * builds a PremiumBannerView when the cluster is drawn. Its only state is the parent class's id
 * and title. For that reason the parcel constructor and writeToParcel add nothing of their own.
 */
package com.dradatro.android.me.modules.progress.premiumbanner;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.ClusterViewRegistry;
import app.core.PremiumBannerView;
import app.core.WidgetCallback;

public class PremiumBannerClusterView extends WidgetClusterView {

    /**
     * Rebuilds instances through the protected Parcel constructor, so reading follows whatever
     * order the parent constructor expects.
     */
    public static final Parcelable.Creator<PremiumBannerClusterView> CREATOR =
            new Parcelable.Creator<PremiumBannerClusterView>() {
                @Override
                public PremiumBannerClusterView createFromParcel(Parcel in) {
                    return new PremiumBannerClusterView(in);
                }

                @Override
                public PremiumBannerClusterView[] newArray(int size) {
                    return new PremiumBannerClusterView[size];
                }
            };

    public PremiumBannerClusterView(String id, String title) {
        super(id, title);
    }

    /**
     * The inflater, parent and loadCallback go unused; the banner view is built from the context,
     * the registry and this entry alone.
     */
    @Override
    public View createView(Context context, ClusterViewRegistry registry, LayoutInflater inflater, ViewGroup parent,
                           WidgetCallback loadCallback) {
        return new PremiumBannerView(context, registry, this);
    }

    protected PremiumBannerClusterView(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
