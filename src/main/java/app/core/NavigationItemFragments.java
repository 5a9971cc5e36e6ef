/*
 * Shows one bottom tab. The tab's cluster view travels in the fragment arguments, and when the
 * view is created its children are installed into the inflated layout: fragment children through
 * the child fragment manager, and widget children through a registry whose state is saved and
 * restored with the fragment. After the children are installed, the cluster view is told the
 * fragment is ready.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.matrioska.clusterview.FragmentClusterView;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemClusterView;

/**
 * The fragment of one bottom tab: it puts the tab's child cluster views (a screen fragment or a
 * widget stack) into its own container.
 */
public class NavigationItemFragments extends Fragment {
    /**
     * Key of the parcelled cluster view in the arguments. newInstance writes it and onCreate reads
     * it back.
     */
    private static final String ARG_CLUSTER_VIEW = "navigation_item_cluster_view";

    private NavigationItemClusterView clusterView;
    private ClusterViewRegistry registry;

    /**
     * The only way shown here to set the arguments. onCreate reads them without a null check, so a
     * fragment built any other way fails there.
     */
    public static Fragment newInstance(@NonNull NavigationItemClusterView clusterView) {
        Fragment fragment = new NavigationItemFragments();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLUSTER_VIEW, clusterView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clusterView = getArguments().getParcelable(ARG_CLUSTER_VIEW);
        // The registry is built from the saved state, and onSaveInstanceState writes into it
        // through saveState, so the two work as a pair across recreation.
        registry = new ClusterViewRegistry(this, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab's content goes into the layout's frame, whose fixed id lets restored child
        // fragments find it again.
        ViewGroup content = (ViewGroup) view.findViewById(R.id.headerSection);
        if (clusterView.hasChildren()) {
            for (ClusterView child : clusterView.getChildren()) {
                // Fragment children are added only on a fresh start, while widget children are
                // installed on every view creation; any other kind of child is skipped.
                if (child instanceof FragmentClusterView) {
                    // A restored child fragment is already in place.
                    if (savedInstanceState == null) {
                        ((FragmentClusterView) child).install(getChildFragmentManager(), content);
                    }
                } else if (child instanceof WidgetClusterView) {
                    ((WidgetClusterView) child).install(getContext(), registry, content);
                }
            }
        }
        // Called even when the tab has no children, and only after every install above.
        clusterView.onFragmentReady();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the base class saves, and adds the registry's state to the same bundle that
        // onCreate later hands back to it.
        registry.saveState(outState);
    }
}
