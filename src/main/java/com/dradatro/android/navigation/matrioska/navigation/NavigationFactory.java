/*
 * Builds tab-bar cluster views from JSON parameters for clusters of type "tabbar". A tab bar with
 * no children gets null instead of a view. The requested selected index is clamped to the range of
 * the children, title_state is mapped to a visibility mode, and both values are wrapped in a
 * NavigationConfig for the new view.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.List;

import app.core.ClusterFactory;
import app.core.NavigationData;
import app.core.StringComparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Produces {@link NavigationClusterView}s
 */
public class NavigationFactory implements ClusterFactory {

    private static final String TYPE = "tabbar";
    private static final String SELECTED_INDEX = "selected_index";
    private static final String TITLE_STATE = "title_state";
    private static final String TITLE_STATE_SHOW_WHEN_ACTIVE = "show_when_active";

    @Override
    public ClusterView produce(final String id, final String name, final JSONObject parameters, final List<ClusterView> children, final StringComparator comparator) throws JSONException {
        // tabbar without children will be neglected
        if (children.isEmpty()) {
            return null;
        }
        // getInt throws JSONException if the value cannot be read as an int, and produce passes
        // that exception on to its caller.
        final int selectedIndex = parameters.has(SELECTED_INDEX) ? parameters.getInt(SELECTED_INDEX) : -1;
        // With 3 children, a selected_index of 2 stays 2. A value of 5, a value of -1, or a
        // missing key all become 0.
        final int defaultIndex = (selectedIndex >= 0 && selectedIndex < children.size()) ? selectedIndex : 0;

        // readout show title enum
        final NavigationData.VisibilityMode titleState = parameters.has(TITLE_STATE) && TITLE_STATE_SHOW_WHEN_ACTIVE.equals(parameters.get(TITLE_STATE)) ? NavigationData.VisibilityMode.SHOW_WHEN_ACTIVE : NavigationData.VisibilityMode.ALWAYS_SHOW;
        // The mode above is SHOW_WHEN_ACTIVE only for the exact string "show_when_active". Any
        // other string, any non-string value, or a missing key gives ALWAYS_SHOW.
        final NavigationConfig config = new NavigationConfig(defaultIndex, titleState);

        return new NavigationClusterView(id, name, children, config);
    }

    @Override
    public String getType() {
        return TYPE;
    }

}
