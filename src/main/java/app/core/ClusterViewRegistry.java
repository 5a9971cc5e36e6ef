/*
 * Gives cluster views stable integer ids, keyed by their string ids, and keeps the id list across
 * state saves so the numbers survive recreation. A cluster's number is its position in the list
 * plus 2000. The constructor restores the list from the saved Bundle and saveState writes it back.
 * The registry also builds presenter loaders for the owning fragment.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.ArrayList;

public class ClusterViewRegistry {
    private final FragmentBinder.FragmentHolder<? extends BasePresenter> loaderProvider;
    private final PresenterLoader.Builder<? extends Presenter> presenterFactory;

    /**
     * Position in this list sets the number; entries are only appended, so numbers already given
     * never shift.
     */
    private final ArrayList<String> clusterIds = new ArrayList<>();

    private ClusterViewRegistry(FragmentBinder.FragmentHolder<BasePresenter> loaderProvider, PresenterLoader.Builder<Presenter> presenterFactory, Bundle savedInstanceState) {
        this.loaderProvider = loaderProvider;
        this.presenterFactory = presenterFactory;
        if (savedInstanceState != null && savedInstanceState.containsKey("com.dradatro.android.matrioska.clusterview.ClusterViewLoaderProvider")) {
            ArrayList<String> ids = savedInstanceState.getStringArrayList("com.dradatro.android.matrioska.clusterview.ClusterViewLoaderProvider");
            if (ids != null) {
                clusterIds.addAll(ids);
            }
        }
    }

    public ClusterViewRegistry(Fragment fragment, Bundle savedInstanceState) {
        this(new FragmentBinder.FragmentHolder<BasePresenter>(fragment), new PresenterLoader.Builder<Presenter>(fragment), savedInstanceState);
    }

    public PresenterLoader<? extends BasePresenter> createPresenter(PresenterLoader.Callbacks callbacks) {
        return presenterFactory.callbacks(callbacks).build();
    }

    /**
     * Numbers carry over only if this Bundle later reaches the constructor, which reads the same
     * key.
     */
    public void saveState(Bundle outState) {
        outState.putStringArrayList("com.dradatro.android.matrioska.clusterview.ClusterViewLoaderProvider", clusterIds);
    }

    /**
     * Example: ids "a", then "b", then "a" again give 2000, 2001 and 2000.
     */
    public synchronized int getClusterId(ClusterView view) {
        String id = view.getId();
        int index = clusterIds.indexOf(id);
        if (index == -1) {
            index = clusterIds.size();
            clusterIds.add(id);
        }
        return index + 2000;
    }
}
