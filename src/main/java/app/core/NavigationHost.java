package app.core;

import android.os.Bundle;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.List;

/**
 * Implemented by the context given to ClusterScrollView, which casts to this type.
 */
public interface NavigationHost {

    /**
     * @return a list of clusters that defines the current path in the activity
     */
    List<ClusterView> getClusterPath();

    void openScreen(String screenKey, Bundle arguments);
}
