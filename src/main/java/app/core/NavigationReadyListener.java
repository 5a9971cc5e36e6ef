/*
 * Passes the navigation view's fragment-ready event to the activity, calling refreshNavigation
 * each time onReady fires.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

class NavigationReadyListener implements FragmentClusterView.OnFragmentReadyListener {
    private final NavigationActivity activity;

    public NavigationReadyListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.refreshNavigation();
    }
}
