/*
 * Immutable, parcelable settings for a tab bar: the index of the tab to open first and the mode
 * for title visibility. The enum is stored by its ordinal, with -1 standing for null. For that
 * reason writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.NavigationData;

public class NavigationConfig implements Parcelable {

    private final int defaultTabIndex;
    private final NavigationData.VisibilityMode titleState;

    /**
     * The values are stored as given. The range check on the index is done by NavigationFactory,
     * and NavigationInteractor checks it again.
     */
    NavigationConfig(final int defaultTabIndex, final NavigationData.VisibilityMode titleState) {
        this.defaultTabIndex = defaultTabIndex;
        this.titleState = titleState;
    }

    private NavigationConfig(final Parcel parcel) {
        this.defaultTabIndex = parcel.readInt();

        final int titleState = parcel.readInt();
        // The stored ordinal is used as an index into values(), so the enum's constants must keep
        // their order between writing and reading.
        this.titleState = titleState == -1 ? null : NavigationData.VisibilityMode.values()[titleState];
    }

    /**
     * Returns the default tab's index.
     */
    public int getDefaultTabIndex() {
        return this.defaultTabIndex;
    }

    public NavigationData.VisibilityMode getTitleState() {
        return this.titleState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.defaultTabIndex);
        // A null mode is written as -1, which the Parcel constructor turns back into null.
        dest.writeInt(this.titleState == null ? -1 : this.titleState.ordinal());
    }

    public static final Parcelable.Creator<NavigationConfig> CREATOR = new Creator<NavigationConfig>() {
        @Override
        public NavigationConfig createFromParcel(final Parcel parcel) {
            return new NavigationConfig(parcel);
        }

        @Override
        public NavigationConfig[] newArray(final int cnt) {
            return new NavigationConfig[cnt];
        }
    };

}
