/*
 * Holds a navigation setup: the full item list, which item is the default, and a visibility mode;
 * NavigationLoadedCallback hands such an object to a presenter. Instances come only from Builder
 * because the constructor is private, and build() passes the builder's values to that constructor,
 * which rejects a list with null entries or a list that lacks the default. The fields are final,
 * but the list is kept by reference, so later changes the caller makes to it show through
 * getNavigationItems().
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.List;

public class NavigationData {

    private final NavigationItem defaultNavigation;
    private final List<NavigationItem> navigationItems;
    private final VisibilityMode visibility;

    private NavigationData(@NonNull NavigationItem defaultNavigation, @NonNull List<NavigationItem> navigationItems, @NonNull VisibilityMode visibility) {
        this.defaultNavigation = defaultNavigation;
        this.navigationItems = navigationItems;
        this.visibility = visibility;

        // The fields are already set, but a throw here means the instance is never returned.
        if (navigationItems.contains(null)) {
            throw new IllegalArgumentException("navigationItems must not contain null items");
        }

        // contains relies on NavigationItem.equals, which compares ids, so another instance with
        // the same non-null id passes. A default with a null id never matches and always fails
        // here.
        if (!navigationItems.contains(defaultNavigation)) {
            throw new IllegalArgumentException("defaultNavigation must be part of the navigationItems");
        }
    }

    public NavigationItem getDefaultNavigation() {
        return defaultNavigation;
    }

    public List<NavigationItem> getNavigationItems() {
        return navigationItems;
    }

    public VisibilityMode getVisibility() {
        return visibility;
    }

    /**
     * SHOW_WHEN_ACTIVE is what Builder applies when setVisibility is not called.
     */
    public enum VisibilityMode {
        SHOW_WHEN_ACTIVE, ALWAYS_SHOW
    }


    public static class Builder {
        private NavigationItem defaultNavigation;
        private List<NavigationItem> navigationItems;
        private VisibilityMode visibility;

        /**
         * Nothing is checked here; null items or a missing default show up only when build() runs
         * the constructor's checks.
         */
        public Builder(@NonNull NavigationItem defaultNavigation, @NonNull List<NavigationItem> navigationItems) {
            this.defaultNavigation = defaultNavigation;
            this.navigationItems = navigationItems;
            visibility = VisibilityMode.SHOW_WHEN_ACTIVE;
        }

        /**
         * Returns this for chaining; if it is called more than once, the last value wins.
         */
        public Builder setVisibility(VisibilityMode visibility) {
            this.visibility = visibility;
            return this;
        }

        /**
         * Each call creates a new NavigationData that shares the same list reference, and it can
         * throw IllegalArgumentException from the constructor's checks.
         */
        public NavigationData build() {
            return new NavigationData(defaultNavigation, navigationItems, visibility);
        }
    }

}
