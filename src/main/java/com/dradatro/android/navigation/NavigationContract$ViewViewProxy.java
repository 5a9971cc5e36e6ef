/*
 * Implements the navigation view interface as a proxy. Each interface call is wrapped in a small
 * Action that stores the call's arguments and is handed to ViewProxy.addAction, which applies it
 * to the attached view at once and queues it when no view is attached or the action is sticky.
 * Only the item list and the navigation target are sticky, so they are replayed on every attach,
 * while every other call reaches a view at most once. Navigation actions carry id 1, so a newer
 * one replaces the queued one; all others use id 0, which ViewProxy never replaces.
 */
package com.dradatro.android.navigation;

import android.os.Bundle;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.NavigationData;
import app.core.NavigationItem;

public class NavigationContract$ViewViewProxy extends ViewProxy<NavigationContract.View> implements NavigationContract.View {

    /**
     * Returns the proxy itself, so callers that use getView still go through the apply-or-queue
     * logic rather than reaching a concrete view.
     */
    @Override
    public NavigationContract.View getView() {
        return asView();
    }

    public NavigationContract.View asView() {
        return this;
    }

    /*METHOD IMPLEMENTATION */

    @Override
    public void setNavigationItems(List<NavigationItem> items) {
        addAction(new SetNavigationItemsAction(items));
    }

    /**
     * ACTIONS
     */

    static class SetNavigationItemsAction implements ViewProxy.Action<NavigationContract.View> {
        private final List<NavigationItem> items;

        private SetNavigationItemsAction(List<NavigationItem> items) {
            this.items = items;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.setNavigationItems(items);
        }

        @Override
        public int getId() {
            // Id 0 makes ViewProxy skip the replace step, so with sticky true every call adds a
            // queue entry: calling setNavigationItems twice while detached replays both lists, in
            // call order, on each later attach.
            return 0;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    @Override
    public void setInitialItem(int initialItem) {
        addAction(new SetInitialItemAction(initialItem));
    }

    static class SetInitialItemAction implements ViewProxy.Action<NavigationContract.View> {
        private final int item;

        private SetInitialItemAction(int initialItem) {
            this.item = initialItem;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.setInitialItem(item);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            // Non-sticky: applied once to the attached view, or queued while detached and removed
            // from the queue once the next attach has applied it.
            return false;
        }
    }

    @Override
    public void navigateTo(String key, int index) {
        addAction(new NavigateToAction(key, index));
    }

    static class NavigateToAction implements ViewProxy.Action<NavigationContract.View> {
        private final String destination;
        private final int index;

        private NavigateToAction(String destination, int index) {
            this.destination = destination;
            this.index = index;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.navigateTo(destination, index);
        }

        @Override
        public int getId() {
            // A non-zero id lets ViewProxy remove the queued NavigateToAction before queuing this
            // one: navigateTo("a", 0) followed by navigateTo("b", 2) leaves only the second in the
            // queue.
            return 1;
        }

        @Override
        public boolean isSticky() {
            // Sticky, so the latest destination is applied at once if a view is attached and is
            // also kept to be re-applied on every later attach.
            return true;
        }
    }

    @Override
    public void scrollToTop() {
        addAction(new ScrollToTopAction());
    }

    static class ScrollToTopAction implements ViewProxy.Action<NavigationContract.View> {

        private ScrollToTopAction() {
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.scrollToTop();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            // With id 0 and no stickiness, each scroll request made while detached is queued, and
            // all of them run in order when the next view attaches.
            return false;
        }
    }

    @Override
    public void setNavigationItemsTitleState(NavigationData.VisibilityMode titleState) {
        addAction(new SetNavigationItemsTitleStateAction(titleState));
    }

    static class SetNavigationItemsTitleStateAction implements ViewProxy.Action<NavigationContract.View> {

        private final NavigationData.VisibilityMode titleState;

        private SetNavigationItemsTitleStateAction(NavigationData.VisibilityMode titleState) {
            this.titleState = titleState;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.setNavigationItemsTitleState(titleState);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    @Override
    public void hideBottomNavigationBar(boolean stickyHide) {
        addAction(new HideBottomNavigationBarAction(stickyHide));
    }

    static class HideBottomNavigationBarAction implements ViewProxy.Action<NavigationContract.View> {

        /**
         * Holds the stickyHide flag; it is forwarded to
         * hideBottomNavigationBar unchanged.
         */
        private final boolean stickyHide;

        private HideBottomNavigationBarAction(boolean stickyHide) {
            this.stickyHide = stickyHide;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.hideBottomNavigationBar(stickyHide);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            // Queue stickiness is fixed to false and does not depend on the stickyHide flag, which
            // only travels to the view.
            return false;
        }
    }

    @Override
    public void showBottomNavigationBar(boolean show) {
        addAction(new ShowBottomNavigationBarAction(show));
    }

    static class ShowBottomNavigationBarAction implements ViewProxy.Action<NavigationContract.View> {

        private final boolean visible;

        private ShowBottomNavigationBarAction(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.showBottomNavigationBar(visible);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            // Show and hide requests are both non-sticky with id 0, so requests made while
            // detached are replayed in call order on the next attach.
            return false;
        }
    }

    @Override
    public void doOnNavigationItemsSelectedActions(String currentTag, int index) {
        // index is stored and passed back to the view unchanged.
        addAction(new DoOnNavigationItemsSelectedAction(currentTag, index));
    }

    static class DoOnNavigationItemsSelectedAction implements ViewProxy.Action<NavigationContract.View> {

        private final String itemKey;
        private final int index;

        private DoOnNavigationItemsSelectedAction(String itemKey, int index) {
            this.itemKey = itemKey;
            this.index = index;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.doOnNavigationItemsSelectedActions(itemKey, index);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        addAction(new SaveInstanceStateAction(outState));
    }

    static class SaveInstanceStateAction implements ViewProxy.Action<NavigationContract.View> {

        private final Bundle bundle;

        private SaveInstanceStateAction(Bundle outState) {
            this.bundle = outState;
        }

        @Override
        public void apply(NavigationContract.View view) {
            view.saveInstanceState(bundle);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            // A save requested while detached is delivered, with the same Bundle instance, to the
            // next view that attaches.
            return false;
        }
    }
}
