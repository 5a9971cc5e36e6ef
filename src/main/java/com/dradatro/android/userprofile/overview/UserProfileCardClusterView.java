/*
 * A cluster widget that carries a UserDataSource and builds a UserProfileCardView from it. It can
 * be written to a Parcel and rebuilt from one.
 */
package com.dradatro.android.userprofile.overview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.ClusterViewRegistry;
import app.core.UserDataSource;
import app.core.UserProfileCardView;
import app.core.WidgetCallback;

public class UserProfileCardClusterView extends WidgetClusterView {

    /**
     * Android looks up this CREATOR to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<UserProfileCardClusterView> CREATOR = new Parcelable.Creator<UserProfileCardClusterView>() {
        @Override
        public UserProfileCardClusterView createFromParcel(Parcel source) {
            return new UserProfileCardClusterView(source);
        }

        @Override
        public UserProfileCardClusterView[] newArray(int size) {
            return new UserProfileCardClusterView[size];
        }
    };
    private UserDataSource cardData;

    public UserProfileCardClusterView(String id, String name, UserDataSource cardData) {
        super(id, name);
        this.cardData = cardData;
    }

    /**
     * Reading must follow the same order as writeToParcel: superclass fields first, then cardData
     * as a Serializable. Changing either side requires changing the other.
     */
    protected UserProfileCardClusterView(Parcel in) {
        super(in);
        cardData = (UserDataSource) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(cardData);
    }

    @Override
    public View createView(Context context, ClusterViewRegistry registry, LayoutInflater inflater, ViewGroup parent, WidgetCallback callback) {
        // Each call builds a new view from cardData, and the registry, inflater, parent and
        // callback arguments go unused.
        return new UserProfileCardView(context, cardData);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
