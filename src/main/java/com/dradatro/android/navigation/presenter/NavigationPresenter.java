package com.dradatro.android.navigation.presenter;

import android.os.Bundle;
import android.util.Log;

import com.dradatro.android.navigation.NavigationContract;

import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.core.BasePresenter;
import app.core.NavigationData;
import app.core.NavigationItem;
import app.core.NavigationLoadedCallback;

/**
 * Presenter of the bottom navigation: loads the navigation items from the provider, shows them with
 * the default (or restored) item selected, and follows the selection. Selecting an item moves the
 * bar (navigateTo); the bar reports the move back through onNavigationItemSelected(id, index,
 * fromUser), which shows the item's content.
 */
public class NavigationPresenter extends BasePresenter<NavigationContract.View> {

    private static final String TAG = "NavigationPresenter";
    private static final String KEY_TAB_TO_RESTORE = "tabIdToRestore";

    private final NavigationContract.NavigationProvider provider;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private NavigationData navigationData;
    private NavigationItem selectedItem;
    private String tabToRestore;

    public NavigationPresenter(NavigationContract.NavigationProvider provider) {
        super(NavigationContract.View.class);
        this.provider = provider;
    }

    /**
     * Loads the navigation once; results are delivered on the given scheduler.
     */
    public void initialize(Scheduler observeOn) {
        if (navigationData != null || disposables.size() > 0) {
            return;
        }
        disposables.add(provider.navigation()
                .subscribeOn(Schedulers.io())
                .observeOn(observeOn)
                .subscribe(new NavigationLoadedCallback(this), error -> Log.e(TAG, "loading the navigation failed", error)));
    }

    public void onNavigationLoaded(NavigationData data) {
        navigationData = data;
        List<NavigationItem> items = data.getNavigationItems();
        NavigationItem initialItem = findItem(tabToRestore);
        if (initialItem == null) {
            initialItem = data.getDefaultNavigation();
        }
        tabToRestore = null;
        int index = Math.max(0, items.indexOf(initialItem));

        view.setNavigationItems(items);
        view.setNavigationItemsTitleState(data.getVisibility());
        view.setInitialItem(index);
        view.navigateTo(items.get(index).getId(), index);
    }

    /**
     * A tab of the bar was chosen: the selected one again scrolls its content to the top.
     */
    public void onNavigationItemSelected(int position) {
        if (navigationData == null || position < 0 || position >= navigationData.getNavigationItems().size()) {
            return;
        }
        NavigationItem item = navigationData.getNavigationItems().get(position);
        if (item.equals(selectedItem)) {
            view.scrollToTop();
        } else {
            view.navigateTo(item.getId(), position);
        }
    }

    /**
     * Moves to the item of the given id, as a deep link or a restored state asks.
     */
    public void onNavigationItemSelected(String id) {
        if (navigationData == null) {
            tabToRestore = id;
            return;
        }
        NavigationItem item = findItem(id);
        if (item != null && !item.equals(selectedItem)) {
            view.navigateTo(id, navigationData.getNavigationItems().indexOf(item));
        }
    }

    /**
     * The bar moved to the item: its content is shown.
     */
    public void onNavigationItemSelected(String id, int index, boolean fromUser) {
        NavigationItem item = findItem(id);
        if (item == null) {
            return;
        }
        selectedItem = item;
        view.doOnNavigationItemsSelectedActions(id, index);
    }

    public void onBottomNavigationBarVisibilityChanged(boolean visible, boolean animated) {
        if (visible) {
            view.showBottomNavigationBar(animated);
        } else {
            view.hideBottomNavigationBar(animated);
        }
    }

    public NavigationItem getSelectedNavigationItem() {
        return selectedItem;
    }

    /**
     * Back on another item goes to the default item first.
     */
    public boolean onBackPressed() {
        if (navigationData == null || selectedItem == null) {
            return false;
        }
        NavigationItem defaultItem = navigationData.getDefaultNavigation();
        if (selectedItem.equals(defaultItem)) {
            return false;
        }
        view.navigateTo(defaultItem.getId(), navigationData.getNavigationItems().indexOf(defaultItem));
        return true;
    }

    /**
     * The item to select when the navigation is loaded, instead of the default one.
     */
    public void setRestoreTab(String id) {
        this.tabToRestore = id;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (selectedItem != null) {
            outState.putString(KEY_TAB_TO_RESTORE, selectedItem.getId());
        }
        view.saveInstanceState(outState);
    }

    @Override
    public void destroy() {
        disposables.dispose();
    }

    private NavigationItem findItem(String id) {
        if (id == null || navigationData == null) {
            return null;
        }
        for (NavigationItem item : navigationData.getNavigationItems()) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }
}
