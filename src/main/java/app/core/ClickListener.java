/*
 * Forwards each click to the owning SubscribingClusterView's handleViewClick, passing along the
 * view that was clicked.
 */
package app.core;

import android.view.View;

class ClickListener implements View.OnClickListener {
    private final SubscribingClusterView clusterView;

    public ClickListener(SubscribingClusterView clusterView) {
        this.clusterView = clusterView;
    }

    @Override
    public void onClick(View view) {
        clusterView.handleViewClick(view);
    }
}
