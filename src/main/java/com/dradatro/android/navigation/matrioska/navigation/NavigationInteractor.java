/*
 * Turns a tab-bar cluster view into NavigationData for the navigation contract. navigation() wraps
 * the work in a NavigationInteractorCallable, and loadNavigation is the public static way into the
 * private builder. The builder keeps only the children that are NavigationItemClusterView and
 * turns each one into a NavigationItem. It then picks the item that opens first and adds the title
 * visibility taken from the config.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import android.content.Context;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemClusterView;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemConfig;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import app.core.NavigationData;
import app.core.NavigationInteractorCallable;
import app.core.NavigationItem;
import app.core.ResourceIds;

public class NavigationInteractor implements NavigationContract.NavigationProvider {

    private final Context context;
    private final NavigationClusterView clusterView;

    NavigationInteractor(final Context context, final NavigationClusterView clusterView) {
        this.context = context;
        this.clusterView = clusterView;
    }

    @Override
    public Observable<NavigationData> navigation() {
        // fromCallable runs the callable again on every subscribe, so each subscriber gets data
        // built from the cluster view's current children.
        return Observable.fromCallable(new NavigationInteractorCallable(this));
    }

    /**
     * Gives code outside this class a way to reach the private builder through a given instance.
     */
    public static NavigationData loadNavigation(final NavigationInteractor interactor) {
        return interactor.buildNavigationData();
    }

    private NavigationData buildNavigationData() {
        final List<NavigationItem> navigationItems = new ArrayList<>();
        // Children that are not NavigationItemClusterView are skipped. The item list can therefore
        // be shorter than the children, and getDefaultTabIndex is used as an index into this item
        // list.
        for (int i = 0; i < this.clusterView.getChildren().size(); i++) {
            final ClusterView clusterView = this.clusterView.getChildren().get(i);
            if (clusterView instanceof NavigationItemClusterView) {
                final NavigationItem navModel = this.createNavigationItem((NavigationItemClusterView) clusterView);
                if (navModel != null) {
                    navigationItems.add(navModel);
                }
            }
        }

        // determine default tab for open item
        final int defaultTabIndex = this.clusterView.getConfig().getDefaultTabIndex();
        // Example: with a default index of 2 and only two accepted items, the index is out of
        // range of this list, so selectedItem is null here.
        NavigationItem selectedItem = defaultTabIndex >= 0 && defaultTabIndex < navigationItems.size()
                ? navigationItems.get(defaultTabIndex) : null;
        // Falls back to the first item when the default position is out of range or its entry is null.
        if (selectedItem == null) {
            // This requires at least one accepted item. With an empty list, get(0) throws
            // IndexOutOfBoundsException.
            selectedItem = navigationItems.get(0);
        }

        // determine visibility
        final NavigationData.VisibilityMode titleVisibility = this.clusterView.getConfig().getTitleState();

        // The visibility can be null when the config was read from a Parcel that held -1, and it
        // is passed on unchanged.
        return new NavigationData.Builder(selectedItem, navigationItems)
                .setVisibility(titleVisibility)
                .build();
    }

    private NavigationItem createNavigationItem(final NavigationItemClusterView clusterView) {
        final NavigationItemConfig item = clusterView.getConfig();

        // set id
        final NavigationItem.Builder builder = new NavigationItem.Builder().withId(clusterView.getId());

        final int iconResId = item.getIconResId();
        // An icon id of 0 means none was set, since 0 is never a valid Android resource id.
        if (iconResId == 0) {
            // fall back to the default resource
            builder.withIconResId(ResourceIds.ResIdSetD.resId);
        } else {
            builder.withIconResId(iconResId);
        }

        final int titleResId = item.getTitleResId();
        // Without a title resource the item gets an empty literal title instead of having no title
        // at all.
        if (titleResId != 0) {
            builder.withTitleResId(titleResId);
        } else {
            builder.withTitle("");
        }

        return builder.build();
    }

}
