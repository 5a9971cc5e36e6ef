/*
 * An immutable, parcelable description of one tab: resource ids for the title, the icon and a
 * secondary resource, plus a highlight flag. writeToParcel and the Parcel constructor handle the
 * four values in the same order, and the flag is stored as the int 1 or 0.
 */
package com.dradatro.android.navigation.matrioska.navigationitem;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigationItemConfig implements Parcelable {

    /**
     * 0 means no title, and NavigationInteractor then gives the item an empty string as its title.
     */
    private final int titleResId;
    /**
     * 0 means no icon, and NavigationInteractor then puts a default icon resource in its place.
     */
    private final int iconResId;
    private final int secondaryResId;
    private final boolean highlighted;

    public NavigationItemConfig(final int titleResId, final int iconResId, final int secondaryResId, final boolean highlighted) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.secondaryResId = secondaryResId;
        this.highlighted = highlighted;
    }

    private NavigationItemConfig(final Parcel parcel) {
        this.titleResId = parcel.readInt();
        this.iconResId = parcel.readInt();
        this.secondaryResId = parcel.readInt();
        // Any value other than 1 reads as false, while writeToParcel only ever writes 1 or 0.
        this.highlighted = (parcel.readInt() == 1);
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public int getSecondaryResId() {
        return this.secondaryResId;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.titleResId);
        dest.writeInt(this.iconResId);
        dest.writeInt(this.secondaryResId);
        // The boolean is written as an int so the constructor can read it back with readInt in the
        // same position.
        dest.writeInt(this.highlighted ? 1 : 0);
    }

    public static final Parcelable.Creator<NavigationItemConfig> CREATOR = new Creator<NavigationItemConfig>() {
        @Override
        public NavigationItemConfig createFromParcel(final Parcel parcel) {
            return new NavigationItemConfig(parcel);
        }

        @Override
        public NavigationItemConfig[] newArray(final int cnt) {
            return new NavigationItemConfig[cnt];
        }
    };

}
