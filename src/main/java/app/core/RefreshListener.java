/*
 * The fragment is fixed at construction, and each refresh gesture is passed to it with no extra
 * checks.
 */
package app.core;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Passes swipe-to-refresh gestures to the fragment's onRefreshRequested.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final WebFragment owner;

    public RefreshListener(WebFragment webFragment) {
        owner = webFragment;
    }

    @Override
    public void onRefresh() {
        owner.onRefreshRequested();
    }
}
