/*
 * Adapts a Fragment to LoaderHost for PresenterLoader, holding it weakly. The context it gives is
 * the fragment's activity, and the fragment's own LoaderManager is used.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public class FragmentLoaderHost implements LoaderHost {
    private final WeakReference<Fragment> fragment;

    public FragmentLoaderHost(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public Context getContext() {
        Fragment fragment = this.fragment.get();
        return fragment == null ? null : fragment.getActivity();
    }

    public LoaderManager getLoaderManager() {
        Fragment fragment = this.fragment.get();
        return fragment == null ? null : fragment.getLoaderManager();
    }

    public boolean isAttached() {
        Fragment fragment = this.fragment.get();
        // Being attached also requires the fragment's view to exist, so results posted before
        // onCreateView or after onDestroyView are dropped.
        return fragment != null &&
            fragment.getActivity() != null &&
            !fragment.getActivity().isFinishing() &&
            fragment.getView() != null;
    }
}
