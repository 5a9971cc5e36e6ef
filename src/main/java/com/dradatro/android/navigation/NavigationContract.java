package com.dradatro.android.navigation;

import android.os.Bundle;

import io.reactivex.Observable;
import java.util.List;

import app.core.Marker;
import app.core.NavigationData;
import app.core.NavigationItem;

/**
 * Provides the view and provider interfaces for the navigation.
 * <p/>
 * Calls on the view interface are published to the attached view immediately, or queued by means of a
 * {@link com.dradatro.android.mvp.view.proxy.ViewProxy}.
 */
public interface NavigationContract {

    /**
     * Through NavigationContract$ViewViewProxy, only the setNavigationItems and navigateTo actions
     * are sticky. The rest apply once.
     */
    public interface View extends Marker {

        /**
         * Set the NavigationItems.
         */
        void setNavigationItems(List<NavigationItem> items);

        void setInitialItem(int initialItem);

        /**
         * The proxy passes index through unchanged.
         */
        void navigateTo(String key, int index);

        void scrollToTop();

        void setNavigationItemsTitleState(NavigationData.VisibilityMode titleState);

        void hideBottomNavigationBar(boolean stickyHide);

        void showBottomNavigationBar(boolean show);

        void doOnNavigationItemsSelectedActions(String currentTag, int index);

        void saveInstanceState(Bundle outState);
    }

    /**
     * Provides data on the navigation state.
     */
    public interface NavigationProvider {
        Observable<NavigationData> navigation();
    }
}
