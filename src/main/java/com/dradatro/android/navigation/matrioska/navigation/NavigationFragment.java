/*
 * Hosts a set of navigation tabs, the children of a parcelable NavigationClusterView, and switches
 * which child is installed as items are selected by the user or by a navigation path. The
 * presenter comes from a loader started once the view exists. Until it arrives, a tab to restore
 * and a bottom-bar visibility request are held in fields and handed over in onPresenterReady. The
 * view callbacks it implements attach, install and hide children through the child fragment
 * manager. Bottom-bar changes also animate the root layout's bottom padding, with animator updates
 * applied through handleAnimationUpdate.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.FragmentClusterView;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemClusterView;
import com.dradatro.android.navigation.presenter.NavigationPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.core.ClusterNavigator;
import app.core.ClusterViewRegistry;
import app.core.ContentBinding;
import app.core.NavigationData;
import app.core.NavigationFragmentUpdateListener;
import app.core.NavigationItem;
import app.core.NavigationListener;
import app.core.PresenterLoaderCallbacks;

public class NavigationFragment extends Fragment implements PresenterLoaderCallbacks.PresenterFactory<NavigationPresenter>,
        NavigationListener,
        ClusterNavigator,
        NavigationContract.View {

    /**
     * Id of the loader started in onViewCreated to obtain the presenter.
     */
    public static final int LOADER_ID_NAV_PRESENTER = 0;

    /**
     * Argument key under which newInstance stores the cluster view and onCreate reads it back.
     */
    public static final String ARG_CLUSTER_VIEW = "clusterView";

    private NavigationClusterView clusterView;

    private NavigationPresenter navigationPresenter;
    /**
     * Id of the item to select once the presenter exists. It is filled from saved state, or by
     * navigateTo while there is no presenter yet. It is handed to the presenter in initialize and
     * cleared when the user picks an item.
     */
    private String navigationItemIdToRestore;
    /**
     * Bottom-bar request made before the presenter existed; only the latest one is kept, and it is
     * replayed once in onPresenterReady.
     */
    private PendingBottomBarChange pendingBottomBarChange;

    /**
     * Kept so that a running padding animation can be cancelled before a new one starts.
     */
    private ValueAnimator paddingBottomAnimator;
    private ContentBinding binding;

    /**
     * Registry built from the saved state; widget children receive it on install, and
     * saveInstanceState writes it out.
     */
    private ClusterViewRegistry loaderProvider;

    public static Fragment newInstance(@NonNull NavigationClusterView navigationClusterView) {
        Fragment fragment = new NavigationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLUSTER_VIEW, navigationClusterView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments written by newInstance.
        clusterView = getArguments().getParcelable(ARG_CLUSTER_VIEW);
        loaderProvider = new ClusterViewRegistry(this, savedInstanceState);

        // The field stays null on a first creation or when the key is absent, so initialize then
        // passes no restore target.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabIdToRestore")) {
            this.navigationItemIdToRestore = savedInstanceState.getString("tabIdToRestore");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_navigation,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passing this fragment twice makes it both the host and the PresenterFactory, so
        // createPresenter and onPresenterReady are its own methods.
        new PresenterLoaderCallbacks<>(this, this).startLoader(LOADER_ID_NAV_PRESENTER);
    }

    /**
     * Returns the cluster view for this fragment.
     */
    public NavigationClusterView getClusterView() {
        return clusterView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Once the presenter exists, saving is delegated to it; before that, the fragment and
        // loader state are saved directly.
        if (navigationPresenter != null) {
            navigationPresenter.onSaveInstanceState(outState);
        } else {
            saveInstanceState(outState);
        }
    }

    @Override
    public NavigationPresenter createPresenter() {
        return new NavigationPresenter(new NavigationInteractor(getActivity(), clusterView));
    }

    @Override
    public void onPresenterReady(NavigationPresenter presenter) {
        this.navigationPresenter = presenter;
        // Routes content-view selections back to onNavigationItemSelected.
        binding.contentView.setCallback(this);

        initialize(presenter);

        // Applies a bottom-bar change that arrived too early, then drops it so it is not replayed
        // again.
        if (pendingBottomBarChange != null) {
            presenter.onBottomNavigationBarVisibilityChanged(pendingBottomBarChange.isVisible, pendingBottomBarChange.isAnimated);
            pendingBottomBarChange = null;
        }
    }

    @Override
    public void onNavigationItemSelected(@NonNull String id, int index) {
        navigationPresenter.onNavigationItemSelected(id, index, true);
        // The user's choice supersedes any pending restore target.
        navigationItemIdToRestore = null;
    }

    @Override
    public void onNavigationScrollToTopSelected() {
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;

        // The back press goes first to the selected item's fragment, looked up by using the item
        // id as its tag. The presenter handles it only if that fragment did not. With no presenter
        // or no selected item, the press is reported as unhandled.
        if (navigationPresenter != null && navigationPresenter.getSelectedNavigationItem() != null) {
            Fragment currentItemFragment = getChildFragmentManager()
                    .findFragmentByTag(navigationPresenter.getSelectedNavigationItem().getId());
            if (currentItemFragment instanceof ClusterNavigator) {
                handled = ((ClusterNavigator) currentItemFragment).onBackPressed();
            }
            if (!handled) {
                handled = navigationPresenter.onBackPressed();
            }
        }

        return handled;
    }

    @Override
    public boolean navigateTo(List<ClusterView> path) {
        // The path is consumed in place, so the caller's list is changed. Example: for [this,
        // tabB, detail], this entry is removed and tabB is selected. If tabB's fragment already
        // exists, tabB is removed too and [detail] is forwarded to it.
        if (path.isEmpty()) {
            return false;
        }

        // remove my navigation item from the path
        path.remove(0);

        // A path naming only this item needs no selection and counts as handled.
        if (path.isEmpty()) {
            return true;
        }

        // this is the child navigation item
        ClusterView navigationItem = path.get(0);
        // Without a presenter, the target is stored for restore, yet false is returned.
        if (navigationPresenter == null) {
            navigationItemIdToRestore = navigationItem.getId();
            return false;
        }

        navigationPresenter.onNavigationItemSelected(navigationItem.getId());

        // If the tab's fragment has not been added yet, the rest of the path is dropped while true
        // is still returned.
        Fragment navigationItemFragment = getChildFragmentManager().findFragmentByTag(navigationItem.getId());

        if (navigationItemFragment != null) {
            // remove the child navigation item's part of the path
            path.remove(0);
            // navigate within the selected navigation item fragment
            if (navigationItemFragment instanceof ClusterNavigator) {
                ((ClusterNavigator) navigationItemFragment).navigateTo(path);
            }
        }

        return true;
    }

    /**
     * Buffers the request until the presenter is ready; a later call overwrites an earlier pending
     * one.
     */
    public void onBottomNavigationBarToggleChanged(boolean visible, boolean animated) {
        if (navigationPresenter != null) {
            navigationPresenter.onBottomNavigationBarVisibilityChanged(visible, animated);
        } else {
            pendingBottomBarChange = new PendingBottomBarChange(visible, animated);
        }
    }

    @Override
    public void setNavigationItems(List<NavigationItem> items) {
        binding.contentView.setNavigationItems(items);
        // Tells the cluster view that the fragment is ready only after the items are in the
        // content view.
        clusterView.onFragmentReady();
    }

    @Override
    public void setInitialItem(int index) {
        binding.contentView.setInitialItem(index);
    }

    @Override
    public void navigateTo(@NonNull String id, int index) {
        binding.contentView.navigateTo(id, index);
    }

    /**
     * Replaces the callback set in onPresenterReady, so selections then stop reaching this
     * fragment's onNavigationItemSelected.
     */
    public void setCallback(@NonNull NavigationListener callback) {
        binding.contentView.setCallback(callback);
    }

    @Override
    public void scrollToTop() {
        binding.contentView.scrollToTop();
    }

    /**
     * Works on the field rather than the parameter, so navigationPresenter must already be
     * assigned, as onPresenterReady does. The restore tab is set before onViewAttached and
     * initialize.
     */
    public void initialize(@NonNull NavigationPresenter presenter) {
        navigationPresenter.setRestoreTab(navigationItemIdToRestore);
        navigationPresenter.onViewAttached(this);
        binding.contentView.setPresenter(presenter);
        navigationPresenter.initialize(AndroidSchedulers.mainThread());
    }

    @Override
    public void setNavigationItemsTitleState(@NonNull NavigationData.VisibilityMode state) {
        binding.contentView.setNavigationItemsTitleState(state);
    }

    @Override
    public void hideBottomNavigationBar(boolean animate) {
        // Shrinks the bottom padding from the bar height to zero before hiding the bar.
        setNavigationContentPaddingBottom(getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height), 0, animate);
        binding.contentView.hideBottomNavigationBar(animate);
    }

    @Override
    public void showBottomNavigationBar(boolean animate) {
        // Grows the bottom padding from zero to the bar height so content is not covered by the
        // bar being shown.
        setNavigationContentPaddingBottom(0, getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height), animate);
        binding.contentView.showBottomNavigationBar(animate);
    }

    @Override
    public void doOnNavigationItemsSelectedActions(@NonNull String id, int index) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The top back stack entry is popped synchronously, so it is finished before the tabs are
        // attached below.
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStackImmediate();
        }

        // Every item is attached hidden first, with the selected one first in order. Then only the
        // selected one is installed and the rest are uninstalled.
        attachNavigationViews(id);
        manageNavigationViewsVisibility(id);

        clusterView.onTabSelected(id);
    }

    /**
     * Saves this fragment's state and the loader state into the given bundle.
     *
     * @param outState the bundle to save state
     */
    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        // Calls the superclass directly; calling this class's onSaveInstanceState would loop back
        // here while the presenter is null.
        super.onSaveInstanceState(outState);
        loaderProvider.saveState(outState);
    }

    private void manageNavigationViewsVisibility(String id) {
        // Only children whose id equals the selected id are installed; if none matches, every
        // child is uninstalled or hidden.
        for (ClusterView navigationItem : clusterView.getChildren()) {
            if (isSelectedItem(id, navigationItem)) {
                installChild(navigationItem);
            } else {
                uninstallOrHideChild(navigationItem);
            }
        }
    }

    private void attachNavigationViews(String id) {
        // Sorts a copy so the cluster view's own child order stays untouched. Collections.sort is
        // stable, which keeps the comparator's ties in place.
        List<ClusterView> navigationItems = new ArrayList<>(clusterView.getChildren());
        Collections.sort(navigationItems, (tab1, tab2) -> compareTabs(id, tab1, tab2));

        for (ClusterView navigationItem : navigationItems) {
            attachNavigationChild(navigationItem);
        }
    }

    private void attachNavigationChild(ClusterView navigationItem) {
        // Only NavigationItemClusterView children are attached this way; others wait for
        // installChild.
        if (navigationItem instanceof NavigationItemClusterView) {
            ((NavigationItemClusterView) navigationItem).installHidden(getChildFragmentManager(), binding.rootLayout);
        }
    }

    private void installChild(ClusterView navigationItem) {
        // Children of neither type are ignored.
        if (navigationItem instanceof FragmentClusterView) {
            ((FragmentClusterView) navigationItem).install(getChildFragmentManager(), binding.rootLayout);
        } else if (navigationItem instanceof WidgetClusterView) {
            ((WidgetClusterView) navigationItem).install(getActivity(), loaderProvider, binding.rootLayout);
        }
    }

    private boolean isSelectedItem(String id, ClusterView navigationItem) {
        return id.equals(navigationItem.getId());
    }

    private void uninstallOrHideChild(ClusterView navigationItem) {
        // Item fragments are uninstalled through the fragment manager and widgets are removed from
        // the root layout; children of other types are left as they are.
        if (navigationItem instanceof NavigationItemClusterView) {
            ((NavigationItemClusterView) navigationItem).uninstall(getChildFragmentManager());
        } else if (navigationItem instanceof WidgetClusterView) {
            ((WidgetClusterView) navigationItem).uninstall(binding.rootLayout);
        }
    }

    private void setNavigationContentPaddingBottom(int oldPadding, int newPadding, boolean animate) {
        // Skips the work when the padding is already at the target, so repeated show or hide calls
        // do not restart the animation. A new animation always starts from oldPadding, not from
        // the current padding.
        if (binding.rootLayout.getPaddingBottom() != newPadding) {
            if (paddingBottomAnimator != null) {
                paddingBottomAnimator.cancel();
            }
            paddingBottomAnimator = ValueAnimator.ofInt(oldPadding, newPadding);
            paddingBottomAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            // A zero duration makes the padding change at once, without a visible animation.
            paddingBottomAnimator.setDuration(animate ? 300 : 0);
            paddingBottomAnimator.addUpdateListener(new NavigationFragmentUpdateListener(this));
            paddingBottomAnimator.start();
        }
    }

    // Orders the selected tab first; the others keep their order in the cluster view
    public static int compareTabs(String id, ClusterView tab1, ClusterView tab2) {
        if (tab1.getId().equals(id)) {
            return -1;
        }
        if (tab2.getId().equals(id)) {
            return 1;
        }
        // When both tabs carry the selected id, the first argument is reported smaller.
        return 0;
    }

    /**
     * Static, so that NavigationFragmentUpdateListener can apply each frame. The value is an
     * Integer because the animator is built with ofInt. Only the bottom padding is set; left, top
     * and right are set to zero.
     */
    public static void handleAnimationUpdate(NavigationFragment navigationFragment, ValueAnimator paddingAnimation) {
        int paddingBottom = (Integer) paddingAnimation.getAnimatedValue();
        navigationFragment.binding.rootLayout.setPadding(0, 0, 0, paddingBottom);
    }

}
