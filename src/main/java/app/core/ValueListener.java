/*
 * Rx consumer that converts each emitted Number to an int and shows it as the cluster view's goal
 * hint.
 */
package app.core;

import io.reactivex.functions.Consumer;

class ValueListener implements Consumer {
    private final SubscribingClusterView clusterView;

    public ValueListener(SubscribingClusterView clusterView) {
        this.clusterView = clusterView;
    }

    @Override
    public void accept(Object value) {
        clusterView.showGoalHint(((Number) value).intValue());
    }
}
