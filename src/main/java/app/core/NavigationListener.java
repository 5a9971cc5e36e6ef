package app.core;

/**
 * Receives item-selection and scroll-to-top events from the navigation.
 */
public interface NavigationListener
{
    /**
     * Is called when the user selected a navigation item.
     */
    void onNavigationItemSelected(String tagId, int itemId);

    /**
     * Is called when scrolling to the top was selected from the navigation.
     */
    void onNavigationScrollToTopSelected();
}
