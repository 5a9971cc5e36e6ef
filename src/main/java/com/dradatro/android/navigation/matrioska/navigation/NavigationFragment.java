package com.dradatro.android.navigation.matrioska.navigation;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.FragmentClusterView;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemClusterView;
import com.dradatro.android.navigation.presenter.NavigationPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.PresenterHost;
import common.AppResources;
import common.NavigationCallback;
import common.TabOrderComparator;
import common.NavigationLayoutBinding;
import common.PaddingAnimationListener;
import common.NavigationItemsTitle;
import common.NavigationItemModel;
import common.LoaderProvider;
import common.NavigationChild;

/**
 * Hosts the navigation tabs as child fragments or widgets; the presenter arrives asynchronously
 * through a loader, so calls made before it is ready are stored and replayed.
 */
public class NavigationFragment extends Fragment implements PresenterHost.PresenterFactory<NavigationPresenter>,
        NavigationCallback,
        NavigationChild,
        NavigationContract.View {

    public static final int LOADER_ID_NAV_PRESENTER = 0;

    public static final String ARG_CLUSTER_VIEW = "clusterView";

    private NavigationClusterView clusterView;

    private NavigationPresenter navigationPresenter;
    private String navigationItemIdToRestore;
    private PendingBottomBarChange pendingBottomBarChange;

    private ValueAnimator paddingBottomAnimator;
    private NavigationLayoutBinding binding;

    private LoaderProvider loaderProvider;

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
        // Must run before createPresenter, which passes this cluster view to the interactor.
        clusterView = getArguments().getParcelable(ARG_CLUSTER_VIEW);
        loaderProvider = new LoaderProvider(this, savedInstanceState);

        // The restore id is taken only when the key is present, so a fresh start leaves it null.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabIdToRestore")) {
            this.navigationItemIdToRestore = savedInstanceState.getString("tabIdToRestore");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, AppResources.Layout.navigationLayout,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Presenter delivery ends in onPresenterReady, which needs the binding from onCreateView.
        new PresenterHost<>(this, this).initLoader(LOADER_ID_NAV_PRESENTER);
    }

    /**
     * Returns the cluster view for this fragment.
     */
    public NavigationClusterView getClusterView() {
        return clusterView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Without a presenter, the fragment still saves its own state and the loader state
        // directly.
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
        // Assigned before initialize, which reads this field rather than its parameter.
        this.navigationPresenter = presenter;
        // The callback is registered only after the presenter is assigned, so selection callbacks
        // never see a null presenter.
        binding.navigationView.setCallback(this);

        initialize(presenter);

        // Replays the bottom bar change requested earlier, then clears it so it is applied only
        // once.
        if (pendingBottomBarChange != null) {
            presenter.onBottomNavigationBarVisibilityChanged(pendingBottomBarChange.isVisible, pendingBottomBarChange.isAnimated);
            pendingBottomBarChange = null;
        }
    }

    @Override
    public void onNavigationItemSelected(@NonNull String id, int index, boolean fromUser) {
        navigationPresenter.onNavigationItemSelected(id, index, fromUser);
        // Cleared so a later initialize does not restore a tab the user has already left.
        navigationItemIdToRestore = null;
    }

    @Override
    public void onNavigationScrollToTopSelected() {
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;

        // Returns false when there is no presenter or no selected item; otherwise the selected
        // child handles back first, then the presenter.
        if (navigationPresenter != null && navigationPresenter.getSelectedNavigationItem() != null) {
            Fragment currentItemFragment = getChildFragmentManager()
                    .findFragmentByTag(navigationPresenter.getSelectedNavigationItem().getFragmentTag());
            if (currentItemFragment instanceof NavigationChild) {
                handled = ((NavigationChild) currentItemFragment).onBackPressed();
            }
            if (!handled) {
                handled = navigationPresenter.onBackPressed();
            }
        }

        return handled;
    }

    @Override
    public boolean navigateTo(List<ClusterView> path) {
        // The list is changed in place: its head is this fragment's own item and is removed.
        if (path.isEmpty()) {
            return false;
        }

        // remove my navigation item from the path
        path.remove(0);

        // A path that names only this fragment counts as handled.
        if (path.isEmpty()) {
            return true;
        }

        // this is the child navigation item
        ClusterView navigationItem = path.get(0);
        // The child id is kept for setRestoreTab once the presenter is ready; false tells the
        // caller navigation is not done yet.
        if (navigationPresenter == null) {
            navigationItemIdToRestore = navigationItem.getId();
            return false;
        }

        navigationPresenter.onNavigationItemSelected(navigationItem.getId());

        Fragment navigationItemFragment = getChildFragmentManager().findFragmentByTag(navigationItem.getId());

        // If the child fragment is not yet added, the tab is still selected and true is returned,
        // but the rest of the path is dropped.
        if (navigationItemFragment != null) {
            // remove the child navigation item's part of the path
            path.remove(0);
            // navigate within the selected navigation item fragment
            if (navigationItemFragment instanceof NavigationChild) {
                ((NavigationChild) navigationItemFragment).navigateTo(path);
            }
        }

        return true;
    }

    public void onBottomNavigationBarToggleChanged(boolean visible, boolean animated) {
        if (navigationPresenter != null) {
            navigationPresenter.onBottomNavigationBarVisibilityChanged(visible, animated);
        } else {
            // Only the latest request is kept until the presenter is ready.
            pendingBottomBarChange = new PendingBottomBarChange(visible, animated);
        }
    }

    @Override
    public void setNavigationItems(List<? extends NavigationItemModel> items) {
        binding.navigationView.setNavigationItems(items);
        // The cluster view is told it is ready only after the items are on the view.
        clusterView.onFragmentReady();
    }

    @Override
    public void setInitialItem(int index) {
        binding.navigationView.setInitialItem(index);
    }

    @Override
    public void navigateTo(@NonNull String id, int index, boolean fromUser) {
        binding.navigationView.navigateTo(id, index, fromUser);
    }

    public void setCallback(@NonNull NavigationCallback callback) {
        binding.navigationView.setCallback(callback);
    }

    @Override
    public void scrollToTop() {
        binding.navigationView.scrollToTop();
    }

    /**
     * Requires navigationPresenter to be set already; the restore id must be set before the view
     * attaches.
     */
    public void initialize(@NonNull NavigationPresenter presenter) {
        navigationPresenter.setRestoreTab(navigationItemIdToRestore);
        navigationPresenter.onViewAttached(this);
        binding.navigationView.setPresenter(presenter);
    }

    @Override
    public void setNavigationItemsTitleState(@NonNull NavigationItemsTitle.State state) {
        binding.navigationView.setNavigationItemsTitleState(state);
    }

    @Override
    public void hideBottomNavigationBar(boolean animate) {
        // Hiding animates the content bottom padding from the bar height down to 0; showing does
        // the reverse.
        setNavigationContentPaddingBottom(getResources().getDimensionPixelSize(AppResources.Dimen.bottomNavigationHeight), 0, animate);
        binding.navigationView.hideBottomNavigationBar(animate);
    }

    @Override
    public void showBottomNavigationBar(boolean animate) {
        setNavigationContentPaddingBottom(0, getResources().getDimensionPixelSize(AppResources.Dimen.bottomNavigationHeight), animate);
        binding.navigationView.showBottomNavigationBar(animate);
    }

    @Override
    public void doOnNavigationItemsSelectedActions(@NonNull String id, int index, boolean fromUser) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Removal is committed synchronously, so it is finished before the tabs are attached
        // below; loss is allowed in case state was already saved.
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            Fragment topFragment = childFragmentManager.findFragmentById(childFragmentManager.getBackStackEntryAt(
                    childFragmentManager.getBackStackEntryCount() - 1)
                    .getId());
            childFragmentManager
                    .beginTransaction()
                    .remove(topFragment)
                    .commitNowAllowingStateLoss();
        }

        // All tabs are attached first, then only the selected one stays installed.
        attachNavigationViews(id);
        manageNavigationViewsVisibility(id);

        clusterView.onTabSelected(id, fromUser);
    }

    /**
     * Saves this fragment's state and the loader state into the given bundle.
     *
     * @param outState the bundle to save state
     */
    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        // Calls the base class directly rather than this class's override, which may hand off to
        // the presenter.
        super.onSaveInstanceState(outState);
        loaderProvider.saveState(outState);
    }

    private void manageNavigationViewsVisibility(String id) {
        for (ClusterView navigationItem : clusterView.getChildren()) {
            if (isSelectedItem(id, navigationItem)) {
                installChild(navigationItem);
            } else {
                // Tabs that are neither navigation items nor widgets are left as they are.
                uninstallOrHideChild(navigationItem);
            }
        }
    }

    private void attachNavigationViews(String id) {
        // A copy is sorted so the cluster view's own child order is not changed.
        List<ClusterView> navigationItems = new ArrayList<>(clusterView.getChildren());
        Collections.sort(navigationItems, new TabOrderComparator(id));

        for (ClusterView navigationItem : navigationItems) {
            attachNavigationChild(navigationItem);
        }
    }

    private void attachNavigationChild(ClusterView navigationItem) {
        if (navigationItem instanceof NavigationItemClusterView) {
            ((NavigationItemClusterView) navigationItem).attach(getChildFragmentManager(), binding.contentContainer);
        }
    }

    private void installChild(ClusterView navigationItem) {
        if (navigationItem instanceof FragmentClusterView) {
            ((FragmentClusterView) navigationItem).install(getChildFragmentManager(), binding.contentContainer);
        } else if (navigationItem instanceof WidgetClusterView) {
            ((WidgetClusterView) navigationItem).install(getActivity(), loaderProvider, binding.contentContainer);
        }
    }

    private boolean isSelectedItem(String id, ClusterView navigationItem) {
        // id must be non-null.
        return id.equals(navigationItem.getId());
    }

    private void uninstallOrHideChild(ClusterView navigationItem) {
        if (navigationItem instanceof NavigationItemClusterView) {
            ((NavigationItemClusterView) navigationItem).detach(getChildFragmentManager());
        } else if (navigationItem instanceof WidgetClusterView) {
            navigationItem.uninstall(binding.contentContainer);
        }
    }

    private void setNavigationContentPaddingBottom(int oldPadding, int newPadding, boolean animate) {
        // Nothing happens when the padding already equals the target.
        if (binding.contentContainer.getPaddingBottom() != newPadding) {
            if (paddingBottomAnimator != null) {
                // Cancelling keeps two animators from writing the padding at once.
                paddingBottomAnimator.cancel();
            }
            // Starts from oldPadding, not the current padding, so a cancelled animation jumps to
            // the start value.
            paddingBottomAnimator = ValueAnimator.ofInt(oldPadding, newPadding);
            paddingBottomAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            // A duration of 0 applies the end value at once.
            paddingBottomAnimator.setDuration(animate ? 300 : 0);
            paddingBottomAnimator.addUpdateListener(new PaddingAnimationListener(this));
            paddingBottomAnimator.start();
        }
    }

    // Orders the selected tab first, the others by their navigation order
    public static int compareTabs(String id, ClusterView tab1, ClusterView tab2) {
        if (tab1.getId().equals(id)) {
            return -1;
        }
        if (tab2.getId().equals(id)) {
            return 1;
        }

        // Other tabs give order2 minus order1, with non-navigation items counting as 0; tab1 order
        // 1 and tab2 order 3 give 2, so the higher order sorts first.
        int comparison = 0;
        if (tab1 instanceof NavigationItemClusterView) {
            comparison -= ((NavigationItemClusterView) tab1).getOrder();
        }
        if (tab2 instanceof NavigationItemClusterView) {
            comparison += ((NavigationItemClusterView) tab2).getOrder();
        }
        return comparison;
    }

    public static void updatePaddingAnimation(NavigationFragment navigationFragment, ValueAnimator paddingAnimation) {
        // The cast holds because the animator is built with ofInt; left, top and right padding are
        // set to 0.
        int paddingBottom = (Integer) paddingAnimation.getAnimatedValue();
        navigationFragment.binding.contentContainer.setPadding(0, 0, 0, paddingBottom);
    }

}
