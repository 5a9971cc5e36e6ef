/*
 * A tab-bar node in the cluster tree, backed by a fragment. It keeps a NavigationConfig next to
 * the base cluster data and parcels it after that data. When asked for its fragment it hands
 * itself to NavigationFragment. Tab selections come in through the package-private onTabSelected
 * and are passed on to anyone subscribed to getTabChangedObservable.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;
import io.reactivex.subjects.PublishSubject;

public class NavigationClusterView extends FragmentClusterView {

    private NavigationConfig config;
    /**
     * A PublishSubject delivers only the selections made after a subscriber attaches. It is not
     * written to the Parcel, so a view rebuilt from a Parcel starts with a fresh subject and no
     * subscribers.
     */
    private final Subject<String> tabChangedObservable = PublishSubject.create();

    public NavigationClusterView(final String id, final String name, final List<ClusterView> children, final NavigationConfig config) {
        super(id, name, children);
        this.config = config;
    }

    private NavigationClusterView(final Parcel parcel) {
        super(parcel);
        // This read must follow super(parcel), because writeToParcel writes the base data first
        // and the config last.
        this.config = parcel.readParcelable(NavigationConfig.class.getClassLoader());
    }

    @Override
    public Fragment getFragment() {
        return NavigationFragment.newInstance(this);
    }

    public NavigationConfig getConfig() {
        return this.config;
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

    @Override
    public void install(final FragmentManager fragmentManager, final ViewGroup parent) {
        // The base install runs only when no fragment is registered under this id's tag, so
        // calling install again does not add a second navigation fragment.
        if (fragmentManager.findFragmentByTag(getId()) == null) {
            super.install(fragmentManager, parent);
        }
    }

    public static final Parcelable.Creator<NavigationClusterView> CREATOR = new Parcelable.Creator<NavigationClusterView>() {
        @Override
        public NavigationClusterView createFromParcel(final Parcel parcel) {
            return new NavigationClusterView(parcel);
        }

        @Override
        public NavigationClusterView[] newArray(final int cnt) {
            return new NavigationClusterView[cnt];
        }
    };

    public Observable<String> getTabChangedObservable() {
        // hide() lets callers subscribe to selections but keeps them from casting the result back
        // to the subject and emitting their own values.
        return this.tabChangedObservable.hide();
    }

    void onTabSelected(@NonNull final String tabId) {
        this.tabChangedObservable.onNext(tabId);
    }

}
