/*
 * Cluster node shown by putting a fragment into a container. install first removes any fragment
 * tagged with this node's id, then replaces the container's content with a new fragment from
 * getFragment, tagged with the id. Both transactions commit while allowing state loss, so they may
 * run after state has been saved. The ready listener is kept only in memory and writeToParcel adds
 * nothing, so the listener is not carried through a parcel.
 */
package com.dradatro.android.matrioska.clusterview;

import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public abstract class FragmentClusterView extends ClusterView {

    private OnFragmentReadyListener onFragmentReadyCallback;

    public FragmentClusterView(String id, String type) {
        super(id, type);
    }

    public FragmentClusterView(String id, String type, List<ClusterView> children) {
        super(id, type, children);
    }

    protected FragmentClusterView(Parcel in) {
        super(in);
    }

    public void install(FragmentManager fragmentManager, ViewGroup parent) {
        // findFragmentByTag searches the whole manager, so a fragment with this id is removed even
        // when it sits in another container.
        uninstall(fragmentManager);

        fragmentManager
                .beginTransaction()
                .replace(parent.getId(), getFragment(), getId())
                .commitAllowingStateLoss();
    }

    public void uninstall(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(getId());
        if (fragment == null) {
            return;
        }

        fragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    public void setOnFragmentReadyCallback(OnFragmentReadyListener callback) {
        onFragmentReadyCallback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void onFragmentReady() {
        if (onFragmentReadyCallback != null) {
            onFragmentReadyCallback.onReady();
        }
    }

    public abstract Fragment getFragment();

    public interface OnFragmentReadyListener {

        void onReady();

    }

}
