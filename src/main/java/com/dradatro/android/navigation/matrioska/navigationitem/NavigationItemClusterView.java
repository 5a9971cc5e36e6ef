/*
 * A node for a single tab, backed by a fragment that is stored under the tag of its id. The
 * fragment is shown and hidden rather than added and removed. installHidden adds it once in the
 * hidden state. After that, install only shows a fragment that is already added, and uninstall
 * hides it only while it is visible. Each of these steps sets the menu visibility and the
 * user-visible hint together. The config is parcelled after the base data.
 */
package com.dradatro.android.navigation.matrioska.navigationitem;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

import java.util.List;

import app.core.NavigationItemFragments;

public class NavigationItemClusterView extends FragmentClusterView {

    private NavigationItemConfig config;

    public NavigationItemClusterView(final String id, final String name, final List<ClusterView> children, final NavigationItemConfig config) {
        super(id, name, children);
        this.config = config;
    }

    private NavigationItemClusterView(final Parcel parcel) {
        super(parcel);
        this.config = parcel.readParcelable(NavigationItemConfig.class.getClassLoader());
    }

    public NavigationItemConfig getConfig() {
        return this.config;
    }

    @Override
    public Fragment getFragment() {
        return NavigationItemFragments.newInstance(this);
    }

    @Override
    public void install(final FragmentManager fragmentManager, final ViewGroup parent) {
        // If the fragment has not been added this does nothing, because install never adds it.
        // installHidden must therefore run first.
        if (this.isInstalled(fragmentManager)) {
            final Fragment fragment = this.findFragment(fragmentManager);
            // commitNowAllowingStateLoss applies the change at once, so the flags below are set on
            // a fragment that is already shown. It also works after the state has been saved, but
            // then the change can be lost when that state is restored.
            fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
    }

    @Override
    public void uninstall(final FragmentManager fragmentManager) {
        // Hiding is skipped unless the fragment is added, visible and has its user-visible hint
        // set. A tab that is already hidden is left alone.
        if (this.isVisibleToUser(fragmentManager)) {
            final Fragment fragment = this.findFragment(fragmentManager);
            fragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss();
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
    }

    /**
     * Adds this cluster view's fragment in hidden state if it is not added yet.
     *
     * @param fragmentManager the fragment manager
     * @param parent          the container the fragment is added to
     */
    public void installHidden(final FragmentManager fragmentManager, final ViewGroup parent) {
        if (this.needsInstall(fragmentManager)) {
            final Fragment fragment = this.getFragment();
            // The fragment is added under this id's tag, which is the same tag findFragment looks
            // up. It is hidden in the same transaction, so it never appears on screen.
            fragmentManager.beginTransaction().add(parent.getId(), fragment, this.getId()).hide(fragment)
                    .commitNowAllowingStateLoss();
            // A new tab starts with no menu items and with the hint set to false, which is the
            // same state uninstall leaves behind.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.config, flags);
    }

    private boolean isInstalled(final FragmentManager fragmentManager) {
        final Fragment frag = this.findFragment(fragmentManager);
        return frag != null && frag.isAdded();
    }

    private boolean isVisibleToUser(final FragmentManager fragmentManager) {
        final Fragment frag = this.findFragment(fragmentManager);
        return frag != null && frag.isAdded() && frag.isVisible() && frag.getUserVisibleHint();
    }

    private boolean needsInstall(final FragmentManager fragmentManager) {
        // Returns true when no fragment has this tag, or when the fragment found is not added. The
        // lookup is done twice.
        return this.findFragment(fragmentManager) == null || !this.findFragment(fragmentManager).isAdded();
    }

    private Fragment findFragment(final FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(this.getId());
    }

    public static final Parcelable.Creator<NavigationItemClusterView> CREATOR = new Parcelable.Creator<NavigationItemClusterView>() {
        @Override
        public NavigationItemClusterView createFromParcel(final Parcel parcel) {
            return new NavigationItemClusterView(parcel);
        }

        @Override
        public NavigationItemClusterView[] newArray(final int cnt) {
            return new NavigationItemClusterView[cnt];
        }
    };

}
