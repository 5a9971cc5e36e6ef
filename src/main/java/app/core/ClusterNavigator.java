/*
 * Views that react to back presses and navigate along a cluster path.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.List;

public interface ClusterNavigator {

    boolean onBackPressed();

    boolean navigateTo(List<ClusterView> path);
}
