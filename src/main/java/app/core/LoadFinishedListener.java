/*
 * Treats the first invalidation after a load has started, while the device is online and no error
 * is shown, as the end of loading. It clears hasStartedLoading so later redraws do nothing, marks
 * the initial page finished, and swaps the progress and empty state for the web view.
 */
package app.core;

import android.view.View;

class LoadFinishedListener implements CallbackWebView.InvalidateCallback {

    final WebFragment webFragment;

    LoadFinishedListener(WebFragment webFragment)
    {
        this.webFragment = webFragment;
    }

    @Override
    public void onInvalidated() {
        if(webFragment.hasStartedLoading && ConnectivityHelper.isOnline(webFragment.webView.getContext()) && !webFragment.errorIsShown) {
            webFragment.hasStartedLoading = false;
            webFragment.finishedLoadingInitialPage = true;

            webFragment.webView.setVisibility(View.VISIBLE);
            webFragment.progressContainer.setVisibility(View.GONE);
            webFragment.refreshLayout.setRefreshing(false);

            webFragment.hideEmptyState();
        }
    }
}
